/*
 * Retrofit suspend endpoints for a studio's video catalog, all scoped by studioId in the path:
 * categories, faceted collections, paged lists, single videos and play-event reporting. Calls
 * typed with a body class return the parsed body and throw on non-2xx responses. postPlayEvent
 * returns Response, so its caller checks the status itself.
 */
package video2

import app.video2.VideoCategoriesResponse
import app.video2.VideoFacetsResponse
import app.video2.VideoListResponse
import app.video2.VideoPlayEventBody
import app.video2.VideoResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApi {

    /**
     * filter is sent as "ready" unless overridden, here and in the faceted and list calls.
     */
    @GET("network/{studioId}/videos/categories")
    suspend fun getCategories(
        @Path("studioId") studioId: Long,
        @Query("filter") filter: String = "ready"
    ): VideoCategoriesResponse

    /**
     * Each categoryIds entry becomes its own repeated query parameter. offset and limit default to
     * 0 and are still sent.
     */
    @GET("network/{studioId}/videos/faceted")
    suspend fun getVideoCollections(
        @Path("studioId") studioId: Long,
        @Query("offset") offset: Int=0,
        @Query("limit") limit: Int=0,
        @Query("categoryIds") categoryIds: List<String>,
        @Query("filter") filter: String = "ready"
    ): VideoFacetsResponse


    /**
     * A null categoryId or difficultyId is omitted from the query string.
     */
    @GET("network/{studioId}/videos")
    suspend fun getVideos(
        @Path("studioId") studioId: Long,
        @Query("offset") offset: Int=0,
        @Query("limit") limit: Int=0,
        @Query("categoryId") categoryId: String? = null,
        @Query("difficultyId") difficultyId: String? = null,
        @Query("filter") filter: String = "ready"
    ): VideoListResponse

    @POST("network/{studioId}/playevent")
    suspend fun postPlayEvent(
        @Path("studioId") studioId: Long,
        @Body event: VideoPlayEventBody
    ): Response<Unit>

    @GET("network/{studioId}/videos/{videoId}")
    suspend fun getVideo(
        @Path("studioId") studioId: Long,
        @Path("videoId") videoId: String,
    ): VideoResponse

}
