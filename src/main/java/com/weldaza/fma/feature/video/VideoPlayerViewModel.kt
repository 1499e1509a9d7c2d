/*
 * Drives one video's playback screen. It feeds an ExoPlayer a media source chosen from the URL's
 * inferred content type, exposes loading, player state and last known state as LiveData, and
 * builds share intents. Construction starts three coroutines: one collects tracked video events
 * into VideoEventReporter, one saves the player's position on each emission of the position flow,
 * and one fetches gym info for the share text and link. loadVideo must be called before anything
 * can play. pauseWithDelay saves the position and then pauses, unless a later setPlayWhenReady
 * call cancels it first.
 */
package com.weldaza.fma.feature.video

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.util.Util as MediaUtil
import com.weldaza.infinitefitnesspeninsula.R
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.util.ShareIntents
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import app.video.params.LastKnownVideoStateParam
import logging.AppLogger
import video.LastKnownVideoState
import video.PlaybackState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class VideoPlayerViewModel(
    private val videoId: String,
    val videoPlayer: ExoPlayer,
    private val updateLastKnownVideoState: UpdateLastKnownVideoState,
    private val getLastKnownVideoState: GetLastKnownVideoState,
    private val getGymInfo: GetGymInfo,
    private val dataSourceFactory: CacheDataSource.Factory,
    getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    getVideoPlayerPositionFlow: GetVideoPlayerPositionFlow,
    private val trackVideoEvents: TrackVideoEvents,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    /**
     * Starts true and is only ever set to false, in loadVideo, before the media source is built.
     */
    private val mutableIsLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = mutableIsLoading

    /**
     * Filled only by fetchLastKnownVideoPosition, and may hold null when the lookup returns none.
     */
    private val mutableLastKnownState = OneShotMutableLiveData<LastKnownVideoState?>()
    val lastKnownState: LiveData<LastKnownVideoState?> = mutableLastKnownState

    val playerState: LiveData<PlaybackState> = getVideoPlayerStateFlow().asLiveData()

    /**
     * Set only when fetchShareData's coroutine completes, so buildShareIntent checks isInitialized
     * before using it.
     */
    private lateinit var shareableUrl: String
    private var studioName: String? = null
    /**
     * Keeps the most recent pauseWithDelay coroutine so that setPlayWhenReady can cancel a pause
     * still pending.
     */
    private var pauseJob: Job? = null

    init {
        viewModelScope.launch {
            trackVideoEvents(videoId).collect(VideoEventReporter)
        }
        // the event flow runs as long as the player: the positions are saved beside it
        viewModelScope.launch {
            val videoPositionFlow = getVideoPlayerPositionFlow()
            videoPositionFlow.collect { currentPosition ->
                AppLogger.tag("VideoTracker").debug("Saving video position $currentPosition")
                // The emitted position is only logged. The defaults of saveVideoPosition read
                // position and duration from the player again at this moment.
                saveVideoPosition(videoId)
            }
        }

        fetchShareData()
    }

    private fun createMediaSourceFactory(uri: Uri): MediaSourceFactory {
        // Every factory wraps the same cached data source factory. Any other type throws, so
        // loadVideo fails for such URLs.
        return when (val type: Int = MediaUtil.inferContentType(uri)) {
            // Content types: 0 = DASH, 2 = HLS, 4 = progressive
            0 -> DashMediaSource.Factory(dataSourceFactory)
            2 -> HlsMediaSource.Factory(dataSourceFactory)
            4 -> ProgressiveMediaSource.Factory(dataSourceFactory)
            else -> throw IllegalStateException("Unsupported Media type ($type) for url $uri")
        }
    }

    private fun fetchShareData() {
        viewModelScope.launch {
            val gymInfoResponse = getGymInfo.call()
            studioName = gymInfoResponse.gym.name
            // For example, studioId 7 and videoId "abc" give a path ending in
            // studios/7/videos/abc.
            shareableUrl =
                "https://video.example/studios/${gymInfoResponse.studioId}/videos/$videoId"
        }
    }

    /**
     * Default arguments are evaluated on each call, so each save captures the player's values at
     * that moment.
     */
    private suspend fun saveVideoPosition(
        videoId: String,
        position: Long = videoPlayer.currentPosition,
        duration: Long = videoPlayer.duration
    ) {
        updateLastKnownVideoState(LastKnownVideoStateParam(videoId, position, duration))
    }

    /**
     * Uses its own videoId argument, not the constructor's. The returned Job lets callers wait
     * until the result has been posted.
     */
    fun fetchLastKnownVideoPosition(videoId: String): Job = viewModelScope.launch {
        val param = LastKnownVideoStateParam(videoId)
        mutableLastKnownState.postValue(getLastKnownVideoState(param))
    }

    fun buildShareIntent(
        context: Context,
        videoTitle: String,
        instructor: String,
        thumbnail: Drawable
    ): Intent {
        val shareMessage: String
        val name = studioName
        // Picks one of four messages by whether the studio name is known and whether an instructor
        // is given. For example, a non-empty name with an empty instructor uses alternate_2 with
        // the title and the name.
        if (!name.isNullOrEmpty()) {
            shareMessage = if (instructor.isNotEmpty()) {
                context.getString(R.string.video_share_message, videoTitle, name, instructor)
            } else {
                context.getString(R.string.video_share_message_alternate_2, videoTitle, name)
            }
        } else {
            shareMessage = if (instructor.isNotEmpty()) {
                context.getString(
                    R.string.video_share_message_alternate_1,
                    videoTitle,
                    instructor
                )
            } else {
                context.getString(R.string.video_share_message_alternate_3, videoTitle)
            }
        }
        return ShareIntents.createShareIntent(
            context,
            if (::shareableUrl.isInitialized) "$shareMessage $shareableUrl" else shareMessage,
            thumbnail
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Only stops playback. The player instance was supplied through the constructor.
        videoPlayer.stop()
    }

    fun pauseWithDelay() {
        // GlobalScope with NonCancellable lets the save and pause outlive viewModelScope, and the
        // main dispatcher keeps player access on the main thread.
        pauseJob = GlobalScope.launch(NonCancellable + dispatcherProvider.main) {
            AppLogger.tag("VideoTracker").debug("Saving video position")
            saveVideoPosition(videoId)
            // Gives a cancellation from setPlayWhenReady a point to take effect, so a resumed play
            // is not overridden by this pause.
            yield()
            setPlayWhenReady(false)
        }
    }

    /**
     * Prepares the video player with the provided url.
     *
     * @param url The playback URL of the video to play.
     */
    fun loadVideo(url: String) {
        // Posted before the URL is examined, so loading is cleared even when the factory throws
        // for an unsupported type.
        mutableIsLoading.postValue(false)
        val uri = Uri.parse(url)
        val mediaSourceFactory = createMediaSourceFactory(uri)
        val mediaItem = MediaItem.fromUri(uri)
        videoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
        videoPlayer.prepare()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        // Cancelling first keeps a pending delayed pause from undoing this call.
        pauseJob?.cancel()
        videoPlayer.playWhenReady = playWhenReady
    }
}
