/*
 * Turns player state changes for one video into tracked play events, sending each one and emitting
 * it wrapped in Resource2.Success. A PLAY starts a repeating STILL_WATCHING timer, which
 * flatMapLatest cancels as soon as the next PLAY or STOP arrives. A shared counter goes up per
 * PLAY and down per STOP, so that on normal completion or cancellation a STOP is still sent for
 * each PLAY left unmatched.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.Resource2
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity.EventType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.model.UseCase2
import playback.GetCurrentVideoPositionMillis
import playback.GetPlaybackState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TrackVideoEvents(
    private val getCurrentVideoPositionMillis: GetCurrentVideoPositionMillis,
    private val getPlaybackState: GetPlaybackState,
    private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    private val sendVideoEvent: SendVideoEvent,
    private val dispatcherProvider: DispatcherProvider,
    private val getCurrentDateTime: GetCurrentDateTime,
    private val stillWatchingIntervalMs: Long = 60_000L,
) : UseCase2<String, Resource2<VideoPlayEventEntity>> {

    companion object

    private fun createEvent(videoId: String, eventType: EventType) = VideoPlayEventEntity(
        getCurrentDateTime(),
        videoId,
        currentPositionSeconds(),
        eventType,
    )

    /**
     * toSeconds truncates, so 61_999 ms is reported as 61 seconds.
     */
    private fun currentPositionSeconds() =
        TimeUnit.MILLISECONDS.toSeconds(getCurrentVideoPositionMillis()).toInt()

    // Emits an event every stillWatchingIntervalMs while the collecting coroutine is active
    private fun createStillWatchingEvents(videoId: String): Flow<VideoPlayEventEntity> {
        val runningTimer =
            flow {
                // The loop ends when the collector is cancelled; delaying before emitting means
                // the first STILL_WATCHING comes one full interval after PLAY, 60 s by default.
                while (currentCoroutineContext().isActive) {
                    delay(stillWatchingIntervalMs)
                    emit(Unit)
                }
            }.flowOn(dispatcherProvider.io)

        return runningTimer
            .map { createEvent(videoId, EventType.STILL_WATCHING) }
            .flowOn(dispatcherProvider.computation)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(param: String?): Flow<Resource2<VideoPlayEventEntity>> {
        val videoId = checkNotNull(param) { "No video id provided" }
        val playStopLatch = AtomicInteger()

        val playStopEvents =
            flow {
                // Seeding from getPlaybackState means a first non-playing state yields a STOP only
                // if the player was already playing before collection began.
                var previousState = getPlaybackState()
                getVideoPlayerStateFlow()
                    .collect { state ->
                        if (state.isPlaying) {
                            // Every playing state counts, including consecutive ones, so the
                            // sequence PLAY, PLAY, STOP leaves the latch at 1.
                            playStopLatch.incrementAndGet()
                            emit(createEvent(videoId, EventType.PLAY))
                        } else if (previousState.isPlaying) {
                            playStopLatch.decrementAndGet()
                            emit(createEvent(videoId, EventType.STOP))
                        }
                        previousState = state
                    }
            }

        // flatMapLatest cancels the previous PLAY's timer whenever a new event arrives, so at most
        // one still-watching timer runs at a time.
        return playStopEvents
            .flatMapLatest { event ->
                if (event.eventType == EventType.PLAY) {
                    // onStart emits the PLAY event itself ahead of the timer's ticks.
                    createStillWatchingEvents(videoId)
                        .onStart { emit(event) }
                } else {
                    flowOf(event)
                }
            }
            .flowOn(dispatcherProvider.computation)
            .map {
                // The event is sent before it is wrapped, on the main dispatcher set by the flowOn
                // below.
                sendVideoEvent(it)
                Resource2.Success(it)
            }
            .flowOn(dispatcherProvider.main)
            .onCompletion { error ->
                // If no error (or the collector was cancelled) and any video was playing without
                // receiving a STOP event, send a STOP event for each "unstopped" video.
                if ((error == null || error is CancellationException) && playStopLatch.get() > 0) {
                    // NonCancellable lets these suspending sends run even though the flow's own
                    // coroutine is being cancelled.
                    withContext(NonCancellable) {
                        // One STOP per unmatched PLAY; a latch of 2 sends two STOP events.
                        repeat(playStopLatch.get()) {
                            sendVideoEvent(createEvent(videoId, EventType.STOP))
                        }
                    }
                }
            }
    }
}
