/*
 * Plays one video whose details come from the navigation arguments, switching the screen between a
 * thumbnail overlay, the player surface and a panel of completed-video actions. onViewCreated
 * binds the layout, sets system bars by orientation, attaches the view model's player and
 * registers three observers. Playback state drives the ended view, the first last-known state
 * drives the resume or ended panel, and the loading flag toggles the thumbnail. The binding exists
 * only between onViewCreated and onDestroyView, so every helper returns early outside that window.
 */
package com.weldaza.fma.feature.video

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.binding.FragmentVideoPlayerBinding
import logging.AppLogger
import thumbnail.loadThumbnail
import com.weldaza.fma.feature.common.view.setDebouncedClickListener
import com.weldaza.fma.feature.navigation.NavigationViewModel
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import video.LastKnownVideoState
import video.PlaybackState

@Instrumented
class VideoPlayerFragment : Fragment(R.layout.fragment_video_player) {

    private val navArgs: VideoPlayerFragmentArgs by navArgs()
    /**
     * Read from the navigation arguments on each access; its videoId is also the parameter passed
     * to the view model.
     */
    private val playerView: VideoPlayerView get() = navArgs.playerView
    private val viewModel: VideoPlayerViewModel by viewModel { parametersOf(playerView.videoId) }
    private val navigator: NavigationViewModel by sharedViewModel()
    /**
     * Set in onViewCreated and cleared in onDestroyView so the fragment does not hold views after
     * they are destroyed.
     */
    private var binding: FragmentVideoPlayerBinding? = null

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        navigator.setNavigationVisible(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun shareVideo() {
        // Without a binding or an attached context there is nothing to share, so it returns
        // quietly.
        val binding = binding ?: return
        val context = context ?: return
        val title = playerView.videoTitle
        val instructor = playerView.instructor
        val thumbnail = binding.videoThumbnail.drawable
        // The currently shown thumbnail drawable is passed along; if the view model returns no
        // intent, no activity is started.
        val shareIntent = viewModel.buildShareIntent(context, title, instructor, thumbnail)
        shareIntent?.let { startActivity(it) }
    }

    /**
     * Reverses hideSystemUi: navigation returns, the layout flag is cleared, then the bars are
     * shown.
     */
    private fun showSystemUi() {
        navigator.setNavigationVisible(true)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun setAspectRatio(aspectRatio: Float) {
        // A 9:16 video gives 0.5625, so it zooms and crops to fill the view; a 16:9 video gives
        // about 1.78, and exactly 1 also falls to the fit branch.
        binding?.videoPlayerView?.resizeMode = if (aspectRatio < 1f) {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM // Portrait mode.
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT // Landscape mode.
        }
    }

    private fun setCompletedActionsVisible(showActions: Boolean) {
        val binding = binding ?: return
        // The thumbnail is shown but disabled, so tapping behind the panel does not start loading
        // the video.
        setThumbnailVisible(true, false)
        binding.videoCompletedActions.videoCompletedActions.isVisible = showActions
        binding.videoThumbnailPlay.isVisible = false
        // The darken filter is only added here, never removed, so it stays on the thumbnail once
        // applied.
        if (showActions) {
            binding.videoThumbnail.setColorFilter(
                ContextCompat.getColor(binding.videoThumbnail.context, R.color.videoDarkOverlay),
                PorterDuff.Mode.DARKEN
            )
        }
    }

    private fun setThumbnailVisible(showThumbnail: Boolean, enableThumbnail: Boolean = true) {
        val binding = binding ?: return
        // The thumbnail and the player view are always shown one at a time.
        binding.videoThumbnailContainer.isVisible = showThumbnail
        binding.videoThumbnailContainer.isEnabled = enableThumbnail
        binding.videoPlayerView.isVisible = !showThumbnail
        playerView.loadThumbnail(binding.videoThumbnail)
        // Showing the thumbnail also stops playback from starting; hiding it lets the player run.
        viewModel.setPlayWhenReady(!showThumbnail)
    }

    private fun showVideoEndedView() {
        val binding = binding ?: return
        val completedActionsBinding = binding.videoCompletedActions ?: return
        // The shared button is rewired to share here, replacing any resume listener set earlier.
        completedActionsBinding.resumeOrShareButton.setDebouncedClickListener {
            shareVideo()
        }
        setCompletedActionsVisible(true)
        completedActionsBinding.apply {
            resumeOrShareButton.text = getString(R.string.video_button_label_share)
            // The ended view always shows a full bar, whatever position was saved.
            progressBar.progress = 100
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses after a delay handled by the view model, not immediately.
        viewModel.pauseWithDelay()
    }

    private fun updatePlaybackProgress(positionMilliseconds: Long) {
        setCompletedActionsVisible(true)
        val positionSeconds = (positionMilliseconds / 1000.0)
        // For example 45000 ms on a 180 s video gives 45 / 180 * 100 = 25 percent.
        val progressPercent = (positionSeconds / playerView.durationSeconds) * 100
        val binding = binding ?: return
        val completedActionsBinding = binding.videoCompletedActions ?: return
        completedActionsBinding.apply {
            resumeOrShareButton.text = getString(R.string.video_button_label_resume)
            progressBar.progress = progressPercent.roundToInt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoBinding = FragmentVideoPlayerBinding.bind(view)
        binding = videoBinding

        val orientation = resources.configuration.orientation
        // Landscape is fullscreen; any other orientation restores the bars.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi()
        } else {
            showSystemUi()
        }

        videoBinding.videoPlayerView.player = viewModel.videoPlayer
        setAspectRatio(playerView.aspectRatio)

        // Tapping the thumbnail starts loading from the start.
        videoBinding.videoThumbnailContainer.setDebouncedClickListener {
            viewModel.loadVideo(playerView.videoPlaybackUrl)
        }

        videoBinding.videoCompletedActions.replayButton.setDebouncedClickListener {
            viewModel.loadVideo(playerView.videoPlaybackUrl)
            // The panel is hidden after loading so the player view takes over.
            setCompletedActionsVisible(false)
        }

        viewModel.playerState.observe(viewLifecycleOwner) { playerState ->
            AppLogger.tag("PlayerState").log(playerState.toString())
            // Only the Ended state changes the screen; autoplay is switched off first so the ended
            // view does not restart playback.
            when (playerState) {
                is PlaybackState.Ended -> {
                    viewModel.setPlayWhenReady(false)
                    showVideoEndedView()
                }
                else -> {
                }
            }
        }
        viewModel.lastKnownState.observe(viewLifecycleOwner) { lastKnownState ->
            AppLogger.tag("InitialState").log("State Ready = $lastKnownState")
            // If the player is already running when the view is created again, the saved state
            // would be stale, so the panel is not shown.
            if (!viewModel.videoPlayer.isPlaying) {
                when (lastKnownState) {
                    is LastKnownVideoState.InProgress -> {
                        updatePlaybackProgress(lastKnownState.position)
                        videoBinding.videoCompletedActions.resumeOrShareButton.setDebouncedClickListener {
                            viewModel.loadVideo(playerView.videoPlaybackUrl)
                            // The seek uses the position captured by this first state, right after
                            // the load request.
                            videoBinding.videoPlayerView.player?.seekTo(lastKnownState.position)
                            setCompletedActionsVisible(false)
                        }
                    }

                    is LastKnownVideoState.Completed -> {
                        showVideoEndedView()
                    }

                    else -> {
                    }
                }
            }
            // Only the first reported state is of interest.
            viewModel.lastKnownState.removeObservers(viewLifecycleOwner)
        }
        // While loading, the thumbnail is shown and playback is held until loading ends.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            setThumbnailVisible(showThumbnail = isLoading)
        }

        // Triggers the lastKnownState update that the observer above consumes once.
        viewModel.fetchLastKnownVideoPosition(playerView.videoId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is detached before the binding is dropped, and the bars are restored so later
        // screens are not left fullscreen.
        binding?.videoPlayerView?.player = null
        binding = null
        showSystemUi()
    }
}
