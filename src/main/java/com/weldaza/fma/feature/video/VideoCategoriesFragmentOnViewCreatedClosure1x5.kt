/*
 * Updates the video categories screen for each CategoryQuery state it receives. Every call first
 * stops the swipe-refresh spinner and cancels any AnimatorSet stored in the animated view's tag.
 * It then branches on the state and calls the fragment's helpers to show or hide the loading,
 * content, empty, sign-in and error views. On success it also passes the videos to the video
 * adapter and reloads the paged list.
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import app.binding.FragmentVideoCategoriesBinding
import state.CategoryQuery
import logging.AppLogger

internal class VideoCategoriesFragmentOnViewCreatedClosure1x5(
	private val thisApply: FragmentVideoCategoriesBinding,
	private val fragment: VideoCategoriesFragment
) : (CategoryQuery) -> Unit {
	/**
	 * Stops the refresh indicator and any running animation, then updates the screen for the new state.
	 */
	override operator fun invoke(p1: CategoryQuery) {
        thisApply.apply {
            content.swipeRefresh.isRefreshing = false

            // Cancel any ongoing animation
            val animatorSet = animatedView.tag as? AnimatorSet
            // The tag holds the running AnimatorSet, so it is cancelled before any view visibility
            // changes; a tag of another type or null is skipped.
            animatorSet?.cancel()

            when (p1) {
                // Idle hides both content and loading and shows the sign-in view instead.
                CategoryQuery.Idle -> {
                    fragment.setLoadingVisible(visible = false)
                    fragment.setContentVisible(visible = false)
                    fragment.setSignInVisible()
                }

                CategoryQuery.Loading -> {
                    fragment.setContentVisible(visible = true)
                    fragment.setLoadingVisible(visible = true)
                }

                CategoryQuery.Empty -> {
                    fragment.setContentVisible(visible = true)
                    fragment.setLoadingVisible(visible = false)
                    // The empty view appears only if the paged adapter also has nothing to show,
                    // so an Empty state does not cover rows that are already loaded.
                    fragment.setEmptyVisible(visible = fragment.pagedAdapter.currentList.isNullOrEmpty())
                }

                is CategoryQuery.Success -> {
                    fragment.setContentVisible(visible = true)
                    fragment.setLoadingVisible(visible = false)
                    fragment.setEmptyVisible(visible = false)
                    // The adapter gets a one-item list whose single item is the whole videos list.
                    // For example, three videos become one item holding those three, and no videos
                    // become an empty list.
                    fragment.videoAdapter.submitList(if (p1.videos.isEmpty()) emptyList() else listOf(p1.videos))
                    // Invalidating the data source makes the paged list load again. When no list
                    // has been submitted yet, the safe calls skip this.
                    fragment.pagedAdapter.currentList?.dataSource?.invalidate()
                }

                is CategoryQuery.Partial -> {
                    fragment.setContentVisible(visible = true)
                    fragment.setLoadingVisible(visible = false)
                    // Partial keeps the content visible and reports the error on top of it without
                    // logging it.
                    fragment.showError(p1.throwable)
                }

                is CategoryQuery.ErrorState -> {
                    fragment.setContentVisible(visible = true)
                    // Only ErrorState writes to the log; Partial only shows its error.
                    AppLogger.error(p1.throwable, "Failed to load videos")
                    fragment.setLoadingVisible(visible = false)
                    fragment.showError(p1.throwable)
                }
            }
        }
    }

}
