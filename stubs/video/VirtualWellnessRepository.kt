/*
 * Stand-in for the maker's video library repository (com.mindbodyonline.videoplayer's VirtualWellnessRepository, used
 * here under the package `video`), which cannot be had. It reads the video API of the selected studio (video2.VideoApi,
 * video2.AuthApi) and keeps what it read in its cache: the rows of the tables videos, categories, difficulties and
 * studio_categories (app.cache.entities) and the playback state of each video the user watched, read back through the
 * app's mappers (app.video.mapping). Paged lists read the cache; each change to it invalidates them.
 */
package video

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.cache.entities.CachedAggregatedCategory
import app.cache.entities.CachedCategory
import app.cache.entities.CachedDifficulty
import app.cache.entities.CachedStudioCategory
import app.cache.entities.CachedVideo
import app.cache.entities.CachedVideoCollection
import app.video.mapping.selectVideos
import app.video.mapping.toModel
import app.video.mapping.toState
import app.video.mapping.toStatus
import app.video2.NonceParam
import app.video2.NonceResponse
import app.video2.Video
import app.video2.VideoPlayEventBody
import com.mindbodyonline.videoplayer.data.cache.entities.CachedVideoState
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity
import com.mindbodyonline.videoplayer.domain.VideoSortEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException
import video2.AuthApi
import video2.VideoApi
import videolibrary.VideoRequestParams
import videolibrary.toRemoteParams
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class VirtualWellnessRepository(
    private val videoApi: VideoApi,
    private val authApi: AuthApi,
    private val studioSelection: VirtualWellnessStudioSelectionService,
) {
    private val videos = ConcurrentHashMap<String, CachedVideo>()
    private val categories = ConcurrentHashMap<String, CachedCategory>()
    private val difficulties = ConcurrentHashMap<String, CachedDifficulty>()
    private val studioCategories = CopyOnWriteArrayList<CachedAggregatedCategory>()
    private val videoStates = ConcurrentHashMap<String, CachedVideoState>()
    private val dataSources = ArrayList<DataSource<*, *>>()
    private val version = MutableStateFlow(0)

    private suspend fun studioId() = studioSelection.getSelectedStudioId()

    suspend fun getNonce(ttlSeconds: Int): NonceResponse = authApi.getNonce(NonceParam(ttlSeconds))

    suspend fun getVideoRequestParams(pageSize: Int) = VideoRequestParams(
        studioId(), pageSize, 0, Category.AnyCategory.Instance, Difficulty.UnknownDifficulty.Instance, DEFAULT_SORT_ORDER,
    )

    /** A page of videos (from the API) and the request of the page after it. */
    fun getVideos(params: VideoRequestParams, source: VideoSource): Flow<Pair<List<VideoEntity>, VideoRequestParams>> =
        flow { emit(fetchPage(params).map { it.toModel() } to params.nextPage()) }

    /** Fetches the first page of a category's videos into the cache; the request of that page. */
    suspend fun fetchVideos(category: Category, pageSize: Int): VideoRequestParams =
        VideoRequestParams(studioId(), pageSize, 0, category, Difficulty.UnknownDifficulty.Instance, DEFAULT_SORT_ORDER)
            .also { fetchPage(it) }

    /** Fetches the page [params] asks for into the cache; how many videos it held. */
    suspend fun fetchVideos(params: VideoRequestParams): Int = fetchPage(params).size

    /** The cached videos of the studio and category of [params], newest first. */
    fun createDataSourceFactory(params: VideoRequestParams): DataSource.Factory<Int, VideoEntity> = cached {
        videos.values.filter {
            it.studioId == params.studioId &&
                (params.category is Category.AnyCategory || it.category.id == params.category.id)
        }.sortedWith(compareByDescending<CachedVideo> { it.created }.thenBy { it.id }).map { it.toModel() }
    }

    private suspend fun fetchPage(params: VideoRequestParams): List<CachedVideo> {
        loadReferenceData()
        val remote = params.toRemoteParams()
        val library = videoApi.getVideos(remote.studioId, remote.offset, remote.pageSize, remote.categoryId, remote.difficultyId)
            .library
        // an empty page changes nothing: the lists stay valid (a new list would ask for the same page again)
        return library?.videoList.orEmpty().map { store(remote.studioId, it) }.also { if (it.isNotEmpty()) invalidate() }
    }

    suspend fun getVideo(videoId: String): VideoEntity {
        val studioId = studioId()
        loadReferenceData()
        val video = videoApi.getVideo(studioId, videoId).video ?: throw NoSuchElementException("No video $videoId")
        return store(studioId, video).toModel()
    }

    /** The studio's categories that hold videos. */
    fun getCategories(): Flow<List<AggregateVideoCategoryEntity>> = flow {
        val studioId = studioId()
        loadReferenceData()
        emit(fetchStudioCategories(studioId).map { CachedStudioCategory(it, categories[it.categoryId]).toStatus() })
    }

    private suspend fun fetchStudioCategories(studioId: Long) =
        videoApi.getCategories(studioId).aggregateVideoCategoryData.orEmpty()
            .mapNotNull { c -> c.categoryId?.let { CachedAggregatedCategory(studioId, it, c.count ?: 0) } }

    /** The studio's categories loaded so far, each with its newest videos, as the cache changes. */
    suspend fun getVideoCollectionsFlow(): Flow<List<VideoCollection>> {
        val studioId = studioId()
        return version.map { collections(studioId) }
    }

    suspend fun getVideoCollectionsFactory(): DataSource.Factory<Int, VideoCollection> {
        val studioId = studioId()
        return cached { collections(studioId) }
    }

    private fun collections(studioId: Long) = studioCategories.filter { it.studioId == studioId }.map { row ->
        CachedVideoCollection(
            CachedStudioCategory(row, categories[row.categoryId]),
            videos.values.filter { it.category.id == row.categoryId },
        ).selectVideos(studioId, VideoSortOrder(DEFAULT_SORT_ORDER) to false)
    }

    /** Loads the studio's categories from [offset] on, up to [size], with their newest videos; how many it loaded. */
    suspend fun fetchVideoCollections(offset: Int, size: Int): Int {
        val studioId = studioId()
        loadReferenceData()
        val page = fetchStudioCategories(studioId).drop(offset).take(size)
        if (page.isEmpty()) return 0
        videoApi.getVideoCollections(studioId, 0, COLLECTION_SIZE, page.map { it.categoryId }).facets.orEmpty()
            .forEach { facet -> facet.library?.videoList.orEmpty().forEach { store(studioId, it) } }
        studioCategories.removeAll { row -> page.any { it.studioId == row.studioId && it.categoryId == row.categoryId } }
        studioCategories.addAll(page)
        invalidate()
        return page.size
    }

    /** Forgets the studio's categories and reads them again; how many the studio has. */
    suspend fun reloadCategories(): Int {
        val studioId = studioId()
        studioCategories.removeAll { it.studioId == studioId }
        categories.clear()
        invalidate()
        loadReferenceData()
        return fetchStudioCategories(studioId).size
    }

    /** Forgets the studio's cached videos; how many there were. */
    suspend fun reloadVideos(): Int {
        val studioId = studioId()
        val dropped = videos.values.filter { it.studioId == studioId }
        dropped.forEach { videos.remove(it.id) }
        invalidate()
        return dropped.size
    }

    suspend fun reloadVideosInCategory(categoryId: String) {
        val studioId = studioId()
        videos.values.filter { it.studioId == studioId && it.category.id == categoryId }.forEach { videos.remove(it.id) }
        invalidate()
    }

    fun getLastKnownVideoState(videoId: String): LastKnownVideoState =
        videoStates[videoId]?.toState() ?: LastKnownVideoState.Unwatched(0)

    fun updateLastKnownVideoState(state: LastKnownVideoState) {
        val row = when (state) {
            is LastKnownVideoState.Beginning -> CachedVideoState(state.videoId, CachedVideoState.State.UNWATCHED, 0, duration(state.videoId))
            is LastKnownVideoState.Middle ->
                CachedVideoState(state.videoId, CachedVideoState.State.IN_PROGRESS, state.position, duration(state.videoId))
            is LastKnownVideoState.End ->
                duration(state.videoId).let { CachedVideoState(state.videoId, CachedVideoState.State.COMPLETED, it, it) }
            else -> return
        }
        videoStates[row.videoId] = row
    }

    private fun duration(videoId: String) = (videos[videoId]?.durationSeconds ?: 0) * 1000

    suspend fun sendEvent(event: VideoPlayEventEntity): EventResult {
        val body = VideoPlayEventBody(isoDate(event.date), event.videoId, event.positionSeconds, event.eventType.name)
        val response = videoApi.postPlayEvent(studioId(), body)
        return if (response.isSuccessful) EventResult.Ignored else EventResult.Error(HttpException(response))
    }

    /** Drops the user's video data (on logout). */
    suspend fun clear() {
        videoStates.clear()
        videos.clear()
        studioCategories.clear()
        invalidate()
    }

    private suspend fun loadReferenceData() {
        if (categories.isNotEmpty()) return
        val data = authApi.getVideoReferenceData().data ?: return
        data.difficulties.orEmpty().forEach { d -> d.id?.let { difficulties[it] = CachedDifficulty(it, d.name.orEmpty()) } }
        data.categories.orEmpty().forEach { c ->
            c.id?.let { categories[it] = CachedCategory(it, c.name.orEmpty(), c.description.orEmpty()) }
        }
    }

    private fun store(studioId: Long, video: Video): CachedVideo {
        val meta = video.userSuppliedMetaData
        val media = video.pipelineGeneratedMetaData
        val width = media?.srcWidth ?: 0
        val height = media?.srcHeight ?: 0
        val categoryId = meta?.categoryId.orEmpty()
        val difficultyId = meta?.difficultyId.orEmpty()
        return CachedVideo(
            id = video.id.orEmpty(),
            studioId = studioId,
            title = meta?.title.orEmpty(),
            description = meta?.description.orEmpty(),
            created = video.createDate ?: Date(0),
            lastModified = video.lastModified ?: video.createDate ?: Date(0),
            popularity = video.favorites ?: 0,
            durationSeconds = video.sourceMediaInfo?.durationInSeconds ?: 0,
            playbackUrl = media?.dashUrl ?: media?.hlsUrl ?: media?.mp4Urls?.firstOrNull().orEmpty(),
            thumbnailUrl = meta?.selectedThumbnailUrl ?: media?.thumbnailUrl?.firstOrNull(),
            rotation = media?.inputRotate ?: "0",
            width = width,
            height = height,
            aspectRatio = if (height > 0) width.toFloat() / height else 16f / 9,
            instructor = meta?.instructor.orEmpty(),
            category = categories[categoryId] ?: CachedCategory(categoryId, "", ""),
            difficulty = difficulties[difficultyId] ?: CachedDifficulty(difficultyId, ""),
        ).also { videos[it.id] = it }
    }

    private fun invalidate() {
        version.value++
        synchronized(dataSources) {
            dataSources.forEach { it.invalidate() }
            dataSources.clear()
        }
    }

    /** Paged lists over a snapshot of the cache, taken when each list is made (and invalidated by a later change). */
    private fun <T : Any> cached(read: () -> List<T>) = object : DataSource.Factory<Int, T>() {
        override fun create(): DataSource<Int, T> = synchronized(dataSources) { SnapshotDataSource(read()).also { dataSources += it } }
    }

    private class SnapshotDataSource<T : Any>(private val items: List<T>) : PositionalDataSource<T>() {
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
            val start = computeInitialLoadPosition(params, items.size)
            callback.onResult(items.subList(start, start + computeInitialLoadSize(params, start, items.size)), start, items.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
            callback.onResult(items.subList(params.startPosition, minOf(items.size, params.startPosition + params.loadSize)))
        }
    }

    private fun isoDate(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    companion object {
        /** Newest first. */
        val DEFAULT_SORT_ORDER: List<Pair<VideoSortEntity, Boolean>> = listOf(VideoSortEntity.CREATED to false)

        /** How many videos a category shows in the library. */
        private const val COLLECTION_SIZE = 5
    }
}
