/*
 * Emits the newest videos as CategoryQuery states for signed-in users. invoke reads the login
 * status once. An unauthenticated user gets a single Idle. Otherwise fetchVideos takes over:
 * videoRequestParams loads request parameters, and those drive getVideos. Each video list becomes
 * Empty or Success. Loading comes first, and any upstream failure is turned into a Partial or
 * ErrorState emission.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import state.CategoryQuery
import model.FlowUseCase
import video.VideoSource
import video.VirtualWellnessRepository
import videolibrary.VideoRequestParams

class GetNewVideosCollection(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val virtualWellnessRepository: VirtualWellnessRepository,
) : FlowUseCase<Unit?, CategoryQuery> {

    /**
     * getUserLoginStatus runs when invoke is called, not when the flow is collected, so collecting
     * the returned flow again reuses that same status.
     */
    override operator fun invoke(param: Unit?): Flow<CategoryQuery> =
        flowOf(getUserLoginStatus()).flatMapLatest { loginStatus ->
            when (loginStatus) {
                LoginStatus.AUTHENTICATED -> fetchVideos()
                LoginStatus.UNAUTHENTICATED -> flowOf(CategoryQuery.Idle)
            }
        }

    private val videoRequestParams: Flow<VideoRequestParams>
        get() = flow {
            // The getter builds a new cold flow on each access, so the repository call runs only
            // on collection and asks for five videos per page.
            emit(virtualWellnessRepository.getVideoRequestParams(pageSize = 5))
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun fetchVideos(): Flow<CategoryQuery> {
        val videosFlow = videoRequestParams
            .flatMapLatest {
                // Only the first component of each emitted pair is kept; a new params emission
                // cancels the previous getVideos collection.
                virtualWellnessRepository.getVideos(it, VideoSource.RemoteSource()).map { it.first }
            }
            .map {
                when {
                    it.isEmpty() -> CategoryQuery.Empty
                    else -> CategoryQuery.Success(it)
                }
            }

        // catch handles failures from the params lookup, getVideos or the mapping, but not from
        // the downstream collector; after the error state is emitted the flow completes.
        return videosFlow.catch { error ->
            when {
                // A 403 response means the videos are behind the paywall.
                error is HttpException && error.code() == 403 ->
                    emit(CategoryQuery.Partial(VideoPaywallError(error)))

                else -> emit(CategoryQuery.ErrorState(error))
            }
        }
        .onStart {
            // Loading is emitted before the upstream starts, so it precedes any Empty, Success or
            // error state.
            emit(CategoryQuery.Loading)
        }
    }

    companion object
}
