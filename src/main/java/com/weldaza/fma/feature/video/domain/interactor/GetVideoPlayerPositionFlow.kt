/*
 * Turns player state changes into a stream of playback positions. flatMapLatest cancels the
 * previous inner flow on each new state, so polling runs only while the latest state is Ready and
 * playing. Paused-ready and buffering emit the current position once, Ended emits the duration,
 * and any other state emits nothing.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.model.UseCase2
import app.video.params.QuantizeDelayIntervalParam
import video.PlaybackState

class GetVideoPlayerPositionFlow(
    private val videoPlayer: ExoPlayer,
    private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    private val quantizeDelayInterval: StillWatchingIntervalCalculator
) : UseCase2<Unit, Long> {
    /**
     * Sends the position at once, then loops: waits an interval computed from the last position
     * and the duration, re-reads the position and sends it. It ends when the channel closes or
     * when flatMapLatest cancels the delay.
     */
    private fun getActivePositionFlow(): Flow<Long> = channelFlow {
        if (isClosedForSend) return@channelFlow // Check if the consumer is still there

        var lastKnownPosition = videoPlayer.currentPosition
        send(lastKnownPosition)

        while (true) {
            // The interval is recomputed every pass, so it can change as playback advances.
            val delayTime = quantizeDelayInterval(
                QuantizeDelayIntervalParam(lastKnownPosition, videoPlayer.duration)
            )
            delay(delayTime)

            // Get the updated value once the delay is over
            val newPosition = if (isClosedForSend) {
                return@channelFlow // Check if the consumer is still there
            } else {
                videoPlayer.currentPosition
            }

            lastKnownPosition = newPosition
            send(newPosition)
        }
    }

    /**
     * flowOf reads the value when the state arrives, not when the flow is collected; this also
     * holds for the current-position flow below.
     */
    private fun getDurationFlow(): Flow<Long> = flowOf(videoPlayer.duration)

    private fun getEmptyFlow(): Flow<Long> = emptyFlow()

    private fun getCurrentPositionFlow(): Flow<Long> = flowOf(videoPlayer.currentPosition)

    /**
     * The param is ignored, so null and Unit behave the same.
     */
    override operator fun invoke(param: Unit?): Flow<Long> {
        return getVideoPlayerStateFlow().flatMapLatest { playbackState ->
            when (playbackState) {
                is PlaybackState.Ready ->
                    if (playbackState.isPlaying) getActivePositionFlow() else getCurrentPositionFlow()

                is PlaybackState.Buffering -> getCurrentPositionFlow()

                is PlaybackState.Ended -> {
                    getDurationFlow()
                }
                else -> getEmptyFlow()
            }
        }
    }
}
