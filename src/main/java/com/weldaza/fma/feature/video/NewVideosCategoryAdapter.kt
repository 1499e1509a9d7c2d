/*
 * Shows a single "new videos" row: each item is a list of videos that becomes one row with a fixed
 * title and its own nested video list. VideoCategoryHolder creates one VideoCategoryItemAdapter
 * per row and passes the list to it on each bind. Video taps go to videoClickListener through that
 * nested adapter. Every row's nested RecyclerView draws from one shared view pool owned by this
 * adapter.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVideoCategoryBinding
import com.weldaza.fma.feature.common.view.setClickListener
import com.weldaza.infinitefitnesspeninsula.R
import video.VideoEntity

class NewVideosCategoryAdapter(
    val videoClickListener: (VideoEntity) -> Unit
) : ListAdapter<List<VideoEntity>, NewVideosCategoryAdapter.VideoCategoryHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<List<VideoEntity>>() {
            override fun areItemsTheSame(
                oldItem: List<VideoEntity>,
                newItem: List<VideoEntity>
            ): Boolean {
                // Rows match by list length only, so two lists of 3 videos count as the same row,
                // and their contents are then compared.
                return oldItem.size == newItem.size
            }

            override fun areContentsTheSame(
                oldItem: List<VideoEntity>,
                newItem: List<VideoEntity>
            ): Boolean {
                // List equality compares elements pairwise in order, so a reordered list counts as
                // changed.
                return oldItem == newItem
            }
        }
    }

    /**
     * One pool serves every row's nested RecyclerView, so video item views released by one row can
     * be reused in another.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /***********************
     * ADAPTER METHODS
     ***********************/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCategoryHolder {
        val binding = ItemVideoCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return VideoCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoCategoryHolder, position: Int) {
        // A null item resets the holder through clear instead of binding it.
        getItem(position)?.let(holder::bind) ?: holder.clear()
    }

    /********************
     * ViewHolders
     ********************/
    inner class VideoCategoryHolder(
        private val binding: ItemVideoCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val itemAdapter: VideoCategoryItemAdapter

        /**
         * Runs once per holder, so the nested adapter is reused across binds and only its list is
         * swapped by submitList.
         */
        init {
            binding.recyclerView.setRecycledViewPool(recycledViewPool)
            itemAdapter = VideoCategoryItemAdapter(videoClickListener)
            binding.recyclerView.adapter = itemAdapter
        }

        fun bind(item: List<VideoEntity>) {
            itemAdapter.submitList(item)
            // This row always hides view-all, and clear never shows it again.
            binding.viewAll.isVisible = false
            binding.title.text = itemView.context.getString(R.string.new_videos)
        }

        fun clear() {
            itemAdapter.submitList(emptyList())
            // A no-op listener replaces any earlier one, so a tap on a cleared row does nothing.
            binding.viewAll.setClickListener { }
            binding.title.text = ""
        }
    }

}
