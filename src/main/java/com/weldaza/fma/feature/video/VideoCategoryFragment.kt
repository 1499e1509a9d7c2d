/*
 * Shows the videos of one category in a RecyclerView, with a shimmer placeholder while loading and
 * an empty or error message when there is nothing to show. onViewCreated binds the layout, builds
 * a ConcatAdapter of the video list plus a loading-state footer, registers LiveData observers and
 * then starts the first fetch. The videoList state drives the crossfade between shimmer and
 * content, videoResult fills the list and toolbar title, and reloadState feeds the footer. The
 * binding lives only from onViewCreated to onDestroyView, so every helper returns early once it is
 * null.
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ConcatAdapter
import app.ui.animation.ShimmerAnimation
import app.ui.animation.playStaggered
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.view.ItemPosition
import com.weldaza.fma.feature.common.view.PaddingDecoration
import com.weldaza.fma.feature.common.view.PaddingDirection
import com.weldaza.fma.feature.common.view.bindEmptyMessage
import com.weldaza.fma.feature.common.view.bindErrorMessage
import com.weldaza.fma.feature.common.view.crossfadeTo
import com.weldaza.fma.feature.common.widget.recyclerview.LoadingStateAdapter
import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import com.weldaza.fma.feature.common.widget.recyclerview.getAdapter
import com.weldaza.infinitefitnesspeninsula.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import databinding.FragmentVideoCategoryBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import util.dpToPx

@Instrumented
class VideoCategoryFragment : Fragment(R.layout.fragment_video_category), TraceFieldInterface {

    companion object

    private val navArgs: VideoCategoryFragmentArgs by navArgs()

    /**
     * The category id from the navigation arguments is passed to the Koin factory, so each
     * category gets a view model built for that id.
     */
    private val viewModel by viewModel<VideoCategoryViewModel> { parametersOf(navArgs.categoryId) }

    /**
     * Looked up inside the ConcatAdapter on every access rather than stored, and yields null once
     * the binding has been cleared.
     */
    private val loadingAdapter
        get() = binding?.fragmentVideoCategoryActual?.recyclerView?.getAdapter(LoadingStateAdapter::class.java)

    private val videoAdapter
        get() = binding?.fragmentVideoCategoryActual?.recyclerView?.getAdapter(VideoCategoryAdapter::class.java)

    /**
     * Non-null only between onViewCreated and onDestroyView, which is why the helpers check it
     * before using it.
     */
    private var binding: FragmentVideoCategoryBinding? = null

    private val shimmerAnimator = AnimatorSet()

    // Tracing hook required by the New Relic agent; traces are not kept here.
    override fun _nr_setTrace(trace: Trace?) {
    }

    /**
     * Builds five lists, one per shimmer row, each holding that row's image, title, subtitle and
     * caption views, and spreads them into playStaggered as separate arguments.
     */
    private fun initShimmerAnimation() {

        if (binding == null) return

        val shimmerBinding = binding!!.fragmentVideoCategoryShimmer

        val allViews = listOf(
            shimmerBinding.row1,
            shimmerBinding.row2,
            shimmerBinding.row3,
            shimmerBinding.row4,
            shimmerBinding.row5
        ).map {
            listOf(
                it.shimmerImage,
                it.shimmerTitle,
                it.shimmerSubtitle,
                it.shimmerCaption
            )
        }

        shimmerAnimator.playStaggered(
            ShimmerAnimation,
            *allViews.toTypedArray()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * The empty message is bound even when the layout is hidden, so it is ready whenever the list
     * becomes empty.
     */
    private fun setEmptyState(dataIsEmpty: Boolean) {

        if (binding == null) return

        val actual = binding!!.fragmentVideoCategoryActual

        actual.emptyLayout.visibility = if (dataIsEmpty) View.VISIBLE else View.GONE

        actual.emptyViewLayout.apply {

            val header = getString(R.string.video_empty_header)
            val subHeader = getString(R.string.video_empty_sub_header)
            val icon = R.drawable.ic_play

            bindEmptyMessage(header, subHeader, icon)
        }
    }

    /**
     * Loading fades the real content out and the shimmer in and starts the shimmer; otherwise the
     * fade runs the other way and the shimmer animation is cancelled.
     */
    private fun toggleShimmer(isLoading: Boolean) {

        if (binding == null) return

        // The running crossfade is kept in the container's tag so it can be cancelled later.
        if (isLoading) {

            val currentView = binding!!.fragmentVideoCategoryActual.swipeContainer
            val nextView = binding!!.fragmentVideoCategoryShimmer.shimmerContent

            binding!!.container.tag = currentView.crossfadeTo(nextView)
                .also { it.start() }

            shimmerAnimator.start()
        } else {

            val currentView = binding!!.fragmentVideoCategoryShimmer.shimmerContent
            val nextView = binding!!.fragmentVideoCategoryActual.swipeContainer

            binding!!.container.tag = currentView.crossfadeTo(nextView)
                .also { it.start() }

            shimmerAnimator.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        binding = FragmentVideoCategoryBinding.bind(view)

        binding!!.apply {

            val navController = findNavController()

            appToolbar.appToolbar.setupWithNavController(navController)

            initShimmerAnimation()

            // Sixteen dp converted to pixels, or 0 if the fragment has no context.
            val padding = context?.resources?.displayMetrics?.dpToPx(16) ?: 0

            fragmentVideoCategoryActual.recyclerView.apply {
                // Adds space above the first item and below the last one, not between items.
                addItemDecoration(PaddingDecoration(ItemPosition.First, PaddingDirection.TOP, padding))
                addItemDecoration(PaddingDecoration(ItemPosition.Last, PaddingDirection.BOTTOM, padding))
            }

            val categoryAdapter = VideoCategoryAdapter()

            // A tapped video opens the player, passing that video's id.
            categoryAdapter.onItemClick = {
                findNavController().navigate(
                    VideoCategoryFragmentDirections.actionVideoCategoryFragmentToVideoPlayerFragment(it.id)
                )
            }

            // The footer is given an empty retry action, so tapping retry in it does nothing here.
            val loadingStateAdapter = LoadingStateAdapter { }

            fragmentVideoCategoryActual.recyclerView.adapter = ConcatAdapter(categoryAdapter, loadingStateAdapter)

            // Each new state first stops the pull-to-refresh spinner and cancels any crossfade
            // still running from the tag, so two fades never fight over the same views.
            viewModel.videoList.observe(viewLifecycleOwner, Observer { state ->

                fragmentVideoCategoryActual.swipeContainer.isRefreshing = false
                (container.tag as? AnimatorSet)?.cancel()

                // Only these three states are handled; any other state leaves the screen as it is.
                when {
                    state == PagedListState.Loading -> toggleShimmer(true)
                    state == PagedListState.Idle -> toggleShimmer(false)
                    state is PagedListState.ErrorState -> showError(state.error)
                }
            })

            viewModel.reloadState.observe(viewLifecycleOwner, Observer { state ->
                loadingAdapter?.setLoadState(state)
            })

            // The spinner is hidden at once because the shimmer takes over as the loading
            // indicator.
            fragmentVideoCategoryActual.swipeContainer.setOnRefreshListener {

                fragmentVideoCategoryActual.swipeContainer.isRefreshing = false

                toggleShimmer(true)

                viewModel.reload()

                // When the list holds no items, the current list's data source is invalidated as
                // well, so the paging source loads again.
                if (videoAdapter?.itemCount == 0) {
                    videoAdapter?.currentList?.dataSource?.invalidate()
                }
            }

            // A success sets the toolbar title to the series name, shows the empty layout if the
            // list is empty, and submits the list; an error goes to showError.
            viewModel.videoResult.observe(viewLifecycleOwner, Observer { result ->
                if (result is Resource.Success) {

                    binding?.appToolbar?.appToolbar?.title = result.data.series.name

                    setEmptyState(result.data.list.isEmpty())

                    videoAdapter?.submitList(result.data.list)
                } else if (result is Resource.Error) {
                    showError(result.exception)
                }
            })

            // Called after all observers are registered, so the first states it emits are handled.
            viewModel.fetchVideos()
        }
    }

    /**
     * Sets visibility directly instead of crossfading, so the error shows even if a fade was
     * cancelled midway; the retry action in the message calls reload.
     */
    private fun showEmptyView(header: String, subHeader: String) {

        binding?.apply {

            fragmentVideoCategoryShimmer.shimmerContent.visibility = View.GONE
            fragmentVideoCategoryActual.swipeContainer.visibility = View.VISIBLE

            fragmentVideoCategoryActual.emptyLayout.visibility = View.VISIBLE

            fragmentVideoCategoryActual.emptyViewLayout.apply {
                bindErrorMessage(header, subHeader) {
                    viewModel.reload()
                }
            }
        }
    }

    /**
     * A VolleyError gets the network-unavailable texts; any other throwable, or null, gets the
     * generic texts.
     */
    private fun showError(error: Throwable?) {
        when (error) {
            is VolleyError -> {

                val header =
                    getString(R.string.generic_error_message_network_unavailable_header)

                val subHeader =
                    getString(R.string.generic_error_message_network_unavailable_sub_header)

                showEmptyView(header, subHeader)
            }

            else -> {

                val header = getString(R.string.generic_error_message_header)
                val subHeader = getString(R.string.generic_error_message_sub_header)

                showEmptyView(header, subHeader)
            }
        }
    }

    /**
     * onStart and onStop only call the superclass and add no behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
