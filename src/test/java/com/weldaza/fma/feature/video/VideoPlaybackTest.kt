/*
 * Opens VideoDetailsActivity the way the home screen does and drives its ExoPlayer. signedIn
 * stores a token, picks studio 5101 and runs the splash screen. details launches the screen for a
 * video id and waits for its layout. player resolves the ExoPlayer from Koin's global container on
 * each read. One test plays a video to the end, checks the share text and expects a reopened
 * screen to offer Share at once; the other pauses partway and expects Resume from the saved
 * position.
 */
package com.weldaza.fma.feature.video

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.home.presentation.VideoDetailsActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import video.LastKnownVideoState
import video.VirtualWellnessRepository

/** The video details screen as the home screen opens it (VideoDetailsActivity), and its player. */
@RunWith(AndroidJUnit4::class)
class VideoPlaybackTest {
    @get:Rule
    val app = AppTestRule()

    private fun signedIn() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        // Completes start-up as in normal use before any details screen is built.
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    private fun details(videoId: String): ActivityController<VideoDetailsActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), VideoDetailsActivity::class.java)
            .putExtra("video_id", videoId) // as HomeDirections.videoDetails names it
        // The controller is returned so a test can later pause, stop and destroy the screen.
        return Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().also { details ->
            app.idleUntil { details.get().findViewById<View>(R.id.videoThumbnailContainer) != null }
        }
    }

    /**
     * One button serves both resume and share; its text tells which it offers.
     */
    private val VideoDetailsActivity.actionButton get() = requireViewById<Button>(R.id.resumeOrShareButton)

    private val player get() = GlobalContext.get().get<ExoPlayer>()

    @Test
    fun theDetailsShowTheVideoAndShareItOnceWatched() {
        signedIn()
        val first = details("v-tabata-20")
        val details = first.get()
        app.idleUntil { details.requireViewById<TextView>(R.id.detailTitle).text.isNotEmpty() }
        assertEquals("HIIT • Leo Park", details.requireViewById<TextView>(R.id.detailCategory).text)
        assertEquals("Twenty minutes of tabata rounds.", details.requireViewById<TextView>(R.id.videoDescription).text)

        details.requireViewById<View>(R.id.videoThumbnailContainer).performClick()
        // Share must appear after the thumbnail tap starts playback.
        app.idleUntil { details.actionButton.isShown && details.actionButton.text == "Share" }
        details.actionButton.performClick()
        // The started activity is a chooser; the share intent itself travels in its EXTRA_INTENT.
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            "Watch Tabata 20 at Infinite Fitness Peninsula - Downtown with Leo Park https://video.example/studios/5101/videos/v-tabata-20",
            share.getStringExtra(Intent.EXTRA_TEXT),
        )

        // watched to the end: opened again, it offers the share at once
        first.pause().stop().destroy()
        // Reopened only after the first screen is destroyed, so the new screen works from what was
        // saved.
        val again = details("v-tabata-20").get()
        app.idleUntil { again.actionButton.isShown }
        assertEquals("Share", again.actionButton.text)
    }

    @Test
    fun aVideoLeftHalfWatchedResumesWhereItStopped() {
        signedIn()
        val first = details("v-sunrise-flow")
        first.get().requireViewById<View>(R.id.videoThumbnailContainer).performClick()
        // The position is only moved once the player is ready.
        app.idleUntil { player.playbackState == Player.STATE_READY }
        // the user pauses and moves the player to 0:12 of 0:20, then leaves
        player.playWhenReady = false
        player.seekTo(12000)
        // saved while the player runs, before the screen is left
        val library = GlobalContext.get().get<VirtualWellnessRepository>()
        // The state must be saved while the player still runs: 12000 of 20000 ms must be stored
        // before the screen is destroyed.
        app.idleUntil { library.getLastKnownVideoState("v-sunrise-flow") == LastKnownVideoState.InProgress(12000, 20000) }
        assertEquals(LastKnownVideoState.InProgress(12000, 20000), library.getLastKnownVideoState("v-sunrise-flow"))
        first.pause().stop().destroy()

        val again = details("v-sunrise-flow").get()
        app.idleUntil { again.actionButton.isShown }
        assertEquals("Resume", again.actionButton.text)
        // 12000 / 20000 = 0.6, shown as 60 on the progress bar.
        assertEquals(60, again.requireViewById<ProgressBar>(R.id.progressBar).progress)
        again.actionButton.performClick()
        // Resume must seek to the saved position, so playback continues at or after 12000 ms.
        app.idleUntil { player.currentPosition >= 12000 }
        assertTrue(player.currentPosition >= 12000)
    }
}
