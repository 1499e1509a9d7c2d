/*
 * Runs the Video tab. The new-videos row and the paged categories share one RecyclerView through a
 * ConcatAdapter, and swipe-to-refresh asks the view model to reload. The view model's category
 * request, paged list and location-picker visibility are observed for the view's lifetime. The
 * public visibility and error helpers all work through the binding, which is cleared in
 * onDestroyView, so calling them after the view is gone does nothing.
 */
package com.weldaza.fma.feature.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import analytics.ScreenNames
import app.binding.FragmentVideoCategoriesBinding
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.common.view.bindEmptyMessage
import com.weldaza.fma.feature.common.view.bindEmptyMessageWithAction
import com.weldaza.fma.feature.common.view.bindErrorMessage
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import video.Category
import video.VideoEntity

/** The Video tab: the "new videos" row over the studio's categories, each with its newest videos. */
class VideoCategoriesFragment : Fragment(R.layout.fragment_video_categories) {

    private val isV2LocationSelectionEnabled: IsV2LocationSelectionEnabled by inject()
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    private val viewModel: VideoCategoriesViewModel by viewModel()

    private var binding: FragmentVideoCategoriesBinding? = null
    /**
     * Both adapters are assigned in onViewCreated. Reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagedAdapter: VideoCategoriesAdapter
    lateinit var videoAdapter: NewVideosCategoryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentVideoCategoriesBinding.bind(view).apply {
            appBar.topBar.inflateMenu(R.menu.menu_video_categories)
            appBar.topBar.setOnMenuItemClickListener { item ->
                (item.itemId == R.id.locationSelector).also { if (it) showLocationSelector() }
            }
            videoAdapter = NewVideosCategoryAdapter(::showVideo)
            pagedAdapter = VideoCategoriesAdapter(::showCategory, ::showVideo)
            // Order matters: the new-videos rows sit above all category rows.
            content.recyclerView.adapter = ConcatAdapter(videoAdapter, pagedAdapter)
            // The refresh only asks for a reload. Nothing here turns the swipe spinner off.
            content.swipeRefresh.setOnRefreshListener { viewModel.reloadCategories() }

            viewModel.getCategoryRequest()
                .observe(viewLifecycleOwner, Observer(VideoCategoriesFragmentOnViewCreatedClosure1x5(this, this@VideoCategoriesFragment)))
            // Each new paged list replaces the adapter's list.
            viewModel.categoriesPagedList.observe(viewLifecycleOwner) { pagedAdapter.submitList(it) }
            viewModel.locationPickerVisibilityState
                .observe(viewLifecycleOwner, Observer(VideoCategoriesFragmentOnViewCreatedClosure1x7(this)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view's widgets. Every helper below then
        // returns without doing anything.
        binding = null
    }

    /** The main screen's tab was tapped again: back to the top of the library. */
    fun onTabReselected() {
        binding?.content?.recyclerView?.smoothScrollToPosition(0)
    }

    fun setLoadingVisible(visible: Boolean) {
        binding?.animatedView?.isVisible = visible
    }

    fun setContentVisible(visible: Boolean) {
        binding?.content?.root?.isVisible = visible
        // Showing the content hides the empty layout. Hiding the content leaves the empty layout
        // as it was.
        if (visible) binding?.emptyLayout?.root?.isVisible = false
    }

    fun setEmptyVisible(visible: Boolean) {
        val emptyLayout = binding?.emptyLayout ?: return
        emptyLayout.root.isVisible = visible
        // The empty message is rebound even when the layout is being hidden.
        emptyLayout.bindEmptyMessage(getString(R.string.video_empty_header), getString(R.string.video_empty_sub_header), R.drawable.ic_play)
    }

    /** Signed out: the library is for members, with the way to sign in. */
    fun setSignInVisible() {
        val emptyLayout = binding?.emptyLayout ?: return
        emptyLayout.root.isVisible = true
        // This binding has an empty sub header and gets a sign-in button instead.
        emptyLayout.bindEmptyMessageWithAction(getString(R.string.video_paywall_header), "", R.drawable.ic_play, getString(R.string.sign_in)) {
            // The button opens AuthenticationActivity in LOGIN mode, with its arguments passed as
            // extras.
            startActivity(Intent(requireContext(), AuthenticationActivity::class.java)
                .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle()))
        }
    }

    /** The paywall when the videos are not part of the user's membership, else the error with a retry. */
    fun showError(throwable: Throwable) {
        val emptyLayout = binding?.emptyLayout ?: return
        emptyLayout.root.isVisible = true
        // The checks run in order. A paywall error gets no retry, while network errors
        // (NoNetworkException or VolleyError) and every other error get a retry that reloads the
        // categories.
        when (throwable) {
            is VideoPaywallError -> emptyLayout.bindEmptyMessage(
                getString(R.string.video_paywall_header), getString(R.string.video_paywall_sub_header), R.drawable.ic_play,
            )
            is NoNetworkException, is VolleyError -> emptyLayout.bindErrorMessage(
                getString(R.string.generic_error_message_network_unavailable_header),
                getString(R.string.generic_error_message_network_unavailable_sub_header),
            ) { viewModel.reloadCategories() }
            else -> emptyLayout.bindErrorMessage(
                getString(R.string.generic_error_message_header), getString(R.string.generic_error_message_sub_header),
            ) { viewModel.reloadCategories() }
        }
    }

    private fun showCategory(category: Category) {
        findNavController().navigate(
            R.id.action_videoCategoriesFragment_to_videoCategoryFragment, VideoCategoryFragmentArgs(category.id).toBundle(),
        )
    }

    private fun showVideo(video: VideoEntity) {
        findNavController().navigate(
            R.id.action_videoCategoriesFragment_to_videoDetailFragment, VideoDetailFragmentArgs(video.id).toBundle(),
        )
    }

    private fun showLocationSelector() {
        // The flag picks the picker. The v2 picker shares its view model with the activity, and
        // the older dialog is shown in the child manager with the video screen name and a fixed
        // tag.
        if (isV2LocationSelectionEnabled()) {
            showLocationQuickPicker(viewModel = locationQuickPickerViewModel)
        } else {
            QuickPickerDialogFragment.newInstance(ScreenNames.video)
                .show(childFragmentManager, "VideoCategoriesFragment.QuickPickerDialogFragment")
        }
    }
}
