/*
 * Retrofit interface for two suspend calls: one posts a nonce parameter to auth/nonce and one
 * fetches video reference data.
 */
package video2

import app.video2.NonceParam
import app.video2.NonceResponse
import app.video2.VideoReferenceDataResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {

    @POST("auth/nonce")
    suspend fun getNonce(
        @Body nonceParam: NonceParam
    ): NonceResponse

    @GET("reference_data/video")
    suspend fun getVideoReferenceData(): VideoReferenceDataResponse

}
