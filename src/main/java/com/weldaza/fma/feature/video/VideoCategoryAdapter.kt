/*
 * Shows paged video entries in a RecyclerView. Each row is filled from VideoItemMapper output and
 * reports clicks through onItemClick. ItemDiffCallback lets the paging adapter work out updates,
 * matching rows by id and then comparing full equality.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setClickListener
import databinding.VideoCategoryItemBinding
import mapper.VideoItemMapper
import video.VideoEntity
import thumbnail.loadThumbnail

class VideoCategoryAdapter :
    PagedListAdapter<VideoEntity, VideoCategoryAdapter.VideoItemHolder>(VideoCategoryAdapter.ItemDiffCallback()) {

    /**
     * This is read at click time, so a listener set after binding still gets clicks, and null
     * means clicks are ignored.
     */
    var onItemClick: ((VideoEntity) -> Unit)? = null

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
        // getItem yields null for a placeholder that is not loaded yet, so such a row is not bound
        // until its page arrives.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemHolder {
        // attachToParent is false because RecyclerView attaches the view itself.
        val binding =
            VideoCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoItemHolder(binding)
    }

    /**
     * Declared inner so holders can reach the adapter's onItemClick.
     */
    inner class VideoItemHolder(private val binding: VideoCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VideoEntity) {
            val context = this@VideoItemHolder.itemView.context
            VideoItemMapper.map(item, context).run {
                binding.videoDifficultyText.text = difficultyView.text
                // Every compound drawable around the difficulty text gets the difficulty colour,
                // and null slots are skipped.
                binding.videoDifficultyText.compoundDrawablesRelative.filterNotNull().forEach {
                    it.setTint(difficultyView.color)
                }

                loadThumbnail(this, binding.thumbnail)
                binding.videoTitleText.text = title
                binding.videoCategoryInstructorText.text = categoryAndInstructor
                binding.videoDurationText.text = duration
                binding.videoDurationText.contentDescription = durationDescription
            }
            // The listener is set again on every bind, so a recycled row passes its current item.
            itemView.setClickListener { onItemClick?.invoke(item) }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<VideoEntity>() {
        override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
            oldItem == newItem
    }
}
