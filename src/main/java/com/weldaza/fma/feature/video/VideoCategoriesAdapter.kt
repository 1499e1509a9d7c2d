/*
 * Shows a paged list of video collections, one row per category with a nested list of that
 * category's videos. getItemViewType picks the holder: collections with no videos get a bare View
 * that is never bound, and all others get a titled row. Each row's view-all forwards its category
 * to categoryClickListener, and video taps reach videoClickListener through
 * VideoCategoryItemAdapter. All rows share one RecycledViewPool for their nested lists.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVideoCategoryBinding
import com.weldaza.fma.feature.common.view.setClickListener
import video.Category
import video.VideoCollection
import video.VideoEntity

class VideoCategoriesAdapter(
    val categoryClickListener: ((Category) -> Unit)?,
    val videoClickListener: (VideoEntity) -> Unit
) : PagedListAdapter<VideoCollection, VideoCategoriesAdapter.BaseVideoHolder>(diffCallback) {
    companion object {
        private const val VIEW_TYPE_EMPTY = 1
        private const val VIEW_TYPE_VIDEOS = 2

        private val diffCallback = object : DiffUtil.ItemCallback<VideoCollection>() {
            override fun areItemsTheSame(
                oldItem: VideoCollection,
                newItem: VideoCollection
            ): Boolean {
                // Rows are matched by category id, so an updated collection for the same category
                // is diffed as a content change, not a new row.
                return oldItem.category.category.id == newItem.category.category.id
            }

            override fun areContentsTheSame(
                oldItem: VideoCollection,
                newItem: VideoCollection
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /***********************
     * ADAPTER METHODS
     ***********************/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVideoHolder {
        return when (viewType) {
            // Any type other than EMPTY, including the default for unloaded positions, gets the
            // inflated row layout.
            VIEW_TYPE_EMPTY -> EmptyVideoHolder(View(parent.context))
            else -> {
                val binding = ItemVideoCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VideoCategoryHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseVideoHolder, position: Int) {
        // Empty holders need no binding. A null item from an unloaded page position clears the row
        // instead.
        when (holder) {
            is EmptyVideoHolder -> {
                // no-op
            }
            else -> getItem(position)?.let(holder::bind) ?: holder.clear()
        }

    }

    /**
     * For example, a collection with 0 videos gives 1, one with 4 videos gives 2, and an unloaded
     * position falls back to the superclass value, which leads to a cleared category row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let {
            if (it.videos.isEmpty()) {
                VIEW_TYPE_EMPTY
            } else {
                VIEW_TYPE_VIDEOS
            }
        } ?: super.getItemViewType(position)
    }

    /********************
     * ViewHolders
     ********************/
    abstract inner class BaseVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The no-op defaults let EmptyVideoHolder work without overriding bind or clear.
         */
        open fun bind(item: VideoCollection) {}
        open fun clear() {}
    }

    inner class VideoCategoryHolder(
        private val binding: ItemVideoCategoryBinding
    ) : BaseVideoHolder(binding.root) {

        private val itemAdapter: VideoCategoryItemAdapter

        init {
            binding.recyclerView.setRecycledViewPool(recycledViewPool)
            itemAdapter = VideoCategoryItemAdapter(videoClickListener)
            binding.recyclerView.adapter = itemAdapter
        }

        override fun bind(item: VideoCollection) {
            itemAdapter.submitList(item.videos)
            binding.title.text = item.category.category.name
            // The lambda captures this bind's category. When categoryClickListener is null, the
            // tap does nothing.
            binding.viewAll.setClickListener { categoryClickListener?.invoke(item.category.category) }
        }

        override fun clear() {
            itemAdapter.submitList(emptyList())
            binding.title.text = ""
            // Swapping in a no-op listener stops a cleared row from still opening the category it
            // showed before.
            binding.viewAll.setClickListener { }
        }
    }

    inner class EmptyVideoHolder(view: View) : BaseVideoHolder(view)
}
