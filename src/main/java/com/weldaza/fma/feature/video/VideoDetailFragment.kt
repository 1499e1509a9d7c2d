/*
 * Shows the detail screen for one video. It reads the video id from the navigation arguments, logs
 * a screen view, sets up the toolbar and asks VideoDetailViewModel to load the video. The view
 * model's video LiveData drives the screen. A success embeds a player child fragment and fills the
 * text views. An error opens a dialog that either leaves the screen or retries the fetch. A
 * separate loading LiveData shows or hides the overlay.
 */
package com.weldaza.fma.feature.video

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.AnalyticsParams
import analytics.CategoryNames
import analytics.EventTracker
import analytics.ScreenNames
import app.binding.VideoDetailBinding
import app.breadcrumbs2.BreadcrumbKey
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.common.navigation.setupToolbarWithBack
import com.weldaza.fma.feature.common.navigation.setupToolbarWithMenu
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.infinitefitnesspeninsula.R
import com.newrelic.agent.android.instrumentation.Instrumented
import mapper.VideoItemMapper
import org.koin.androidx.viewmodel.ext.android.viewModel
import video.VideoEntity

@Instrumented
class VideoDetailFragment :
    Fragment(R.layout.fragment_video_detail) {

    companion object

    private var binding: VideoDetailBinding? = null
    private val navArgs by navArgs<VideoDetailFragmentArgs>()
    private val viewModel by viewModel<VideoDetailViewModel>()

    private val videoId: String? get() = navArgs.videoId

    private fun showVideo(video: VideoEntity) {
        val fragmentTag = "video_player"
        // The tag check keeps a single player: after recreation the child fragment manager
        // restores the existing one, and later successes only refresh the texts below.
        if (childFragmentManager.findFragmentByTag(fragmentTag) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.exoplayerFrame,
                    VideoPlayerFragment().apply {
                        arguments = VideoPlayerFragmentArgs(
                            VideoItemMapper.toPlaybackItem(video)
                        ).toBundle()
                    },
                    fragmentTag
                )
                .commit()
        }
        // The context comes from the binding, so nothing is updated once onDestroyView has cleared
        // it.
        binding?.root?.context?.let { context ->
            val videoDetailView = VideoItemMapper.toVideoDetailView(video, context)
            binding?.detailDifficulty?.apply {
                text = videoDetailView.difficultyView.text
                // compoundDrawablesRelative holds four slots (start, top, end, bottom); empty
                // slots are null and skipped, and the rest take the difficulty colour.
                compoundDrawablesRelative.filterNotNull().forEach {
                    it.setTint(videoDetailView.difficultyView.color)
                }
            }
            binding?.detailTitle?.text = videoDetailView.title
            binding?.detailCategory?.text = videoDetailView.categoryAndInstructor
            binding?.videoDescription?.text = videoDetailView.description
            binding?.toolbarContainer?.toolbar?.title = video.title
        }
    }

    private fun navigateBack() {
        // popBackStack returns false when there is nothing to pop, and the activity is then closed
        // instead.
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }

    private fun showError(error: Throwable) {
        val dialog = when (error) {
            is NoNetworkException -> NetworkErrorDialogFragment(
                { _, which ->
                    when (which) {
                        // The positive button leaves the screen; any other button retries the
                        // fetch with the same id, whose result reaches the video observer again.
                        DialogInterface.BUTTON_POSITIVE -> navigateBack()
                        else -> this.videoId?.let { viewModel.fetchVideoData(it) }
                    }
                },
                true
            )

            else -> ErrorDialogFragment({ _, _ -> navigateBack() })
        }
        showErrorDialog(dialog)
    }

    private fun showErrorDialog(errorDialog: DialogFragment) {
        val fragmentTag = "video_error_dialog"
        // Dismissing a dialog already shown under this tag keeps at most one error dialog, for
        // example when a retry fails again.
        childFragmentManager.findFragmentByTag(fragmentTag)
            ?.let { (it as DialogFragment).dismiss() }
        errorDialog.show(childFragmentManager, fragmentTag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view; the safe calls in showVideo then turn
        // late updates into no-ops.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // meta is null when there is no id, so the screen view is logged without the breadcrumb.
        val meta: MutableMap<BreadcrumbKey, Any>? =
            videoId?.let { mutableMapOf(BreadcrumbKey.VideoIdKey to it) }
        EventTracker.logScreenViewDetails(
            AnalyticsParams.current,
            CategoryNames.video,
            ScreenNames.virtualWellness,
            meta
        )

        val binding = VideoDetailBinding.bind(view)

        if (videoId == null) {
            // Execution continues after this call; the fetch at the end of this method is skipped
            // because it also needs the id.
            navigateBack() // error
        }

        // Set up toolbar based on navigation source
        if (navArgs.isTopMenu) {
            binding.toolbarContainer?.toolbar?.apply {
                setupToolbarWithMenu(
                    this,
                    findNavController(),
                    activity
                )
            }
        } else {
            binding.toolbarContainer?.toolbar?.apply {
                setupToolbarWithBack(
                    this,
                    findNavController(),
                    activity
                )
            }
        }

        // LiveData delivers to this observer only while the view lifecycle is started, which comes
        // after this.binding is assigned below. After recreation the value the view model already
        // holds is delivered again.
        viewModel.video.observe(
            viewLifecycleOwner,
            object : Observer<Resource2<VideoEntity>> {
                override fun onChanged(value: Resource2<VideoEntity>) {
                    when (value) {
                        is Resource2.Success -> {
                            showVideo(value.data)
                        }

                        is Resource2.Error -> {
                            showError(value.error)
                        }

                        else -> {
                            // NO-OP
                        }
                    }
                }
            }
        )

        viewModel.loading.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    // Uses the local binding captured here, not the field.
                    binding.loadingOverlayContainer?.loadingOverlay?.isVisible = value
                }
            }
        )

        videoId?.let {
            viewModel.fetchVideoData(it)
        }

        // Stored last, after the observers and the fetch are set up; showVideo and onDestroyView
        // read this field.
        this.binding = binding
    }
}
