/*
 * Turns an ExoPlayer's listener callbacks into a cold Flow of PlaybackState. Each collector first
 * gets the player's current state, then one state per callback, each built by toPlaybackState from
 * play-when-ready and the playback state.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import app.video.mapping.toPlaybackState
import model.FlowUseCase
import video.PlaybackState

class GetVideoPlayerStateFlow(
    private val videoPlayer: ExoPlayer,
) : FlowUseCase<Unit, PlaybackState> {
    override fun invoke(params: Unit?): Flow<PlaybackState> {
        return callbackFlow {
            // Seeds the flow so a new collector sees the current state without waiting for a
            // change.
            trySend(
                toPlaybackState(videoPlayer.playWhenReady, videoPlayer.playbackState)
            )

            // Emits a new state whenever play-when-ready or the playback state changes
            val listener = object : Player.Listener {
                // Each callback supplies only one of the two inputs, so the other is read from the
                // player at that moment.
                override fun onPlayWhenReadyChanged(
                    playWhenReady: Boolean,
                    reason: Int
                ) {
                    trySend(toPlaybackState(playWhenReady, videoPlayer.playbackState))
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    trySend(toPlaybackState(videoPlayer.playWhenReady, playbackState))
                }
            }

            videoPlayer.addListener(listener)

            awaitClose { videoPlayer.removeListener(listener) }
        }
    }
}
