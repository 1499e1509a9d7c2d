/*
 * Shows video entries as RecyclerView rows and updates them through DiffUtil when a new list is
 * submitted. Each VideoEntity is turned into display values by VideoItemMapper, and the holder
 * writes those into the inflated row binding along with a tinted difficulty icon and a thumbnail.
 * Tapping a row passes the original entity to the constructor's callback, and a row with no item
 * is reset to a blank placeholder.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.VideoCategoryItemBinding
import thumbnail.loadThumbnail
import mapper.VideoItemMapper
import com.weldaza.fma.feature.common.view.setClickListener
import com.weldaza.infinitefitnesspeninsula.R
import video.VideoEntity

class VideoCategoryItemAdapter(val videoClickListener: (VideoEntity) -> Unit) :
    ListAdapter<VideoEntity, VideoCategoryItemAdapter.VideoItemHolder>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * Rows are matched by id, so an entity whose other fields change keeps its row and is only
         * rebound, while a difference in any field compared by equals counts as changed content.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoEntity>() {
            override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
        // When getItem yields null the elvis branch clears the holder, so a recycled row shows no
        // data left from its previous position.
        getItem(position)?.apply {
            holder.bind(this)
        } ?: holder.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = VideoCategoryItemBinding.inflate(inflater, parent, false)
        return VideoItemHolder(binding)
    }

    inner class VideoItemHolder(private val binding: VideoCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VideoEntity) {
            val context = itemView.context
            // Text, colour and thumbnail values all come from the mapped item, while the click
            // callback still receives the unmapped entity.
            val dataItem =
                VideoItemMapper.map(item, context)
            // Each compound drawable set on the difficulty text gets the same tint, and empty
            // drawable slots are skipped.
            binding.videoDifficultyText.compoundDrawablesRelative.filterNotNull().forEach {
                it.setTint(dataItem.difficultyView.color)
            }
            binding.videoDifficultyText.setText(dataItem.difficultyView.text)
            loadThumbnail(dataItem, binding.thumbnail)
            binding.videoTitleText.text = dataItem.title
            binding.videoCategoryInstructorText.text = dataItem.categoryAndInstructor
            binding.videoDurationText.text = dataItem.duration
            binding.videoDurationText.contentDescription = dataItem.durationDescription
            // The listener is replaced on every bind, so a recycled row calls back with its
            // current entity rather than an earlier one.
            itemView.setClickListener { videoClickListener(item) }
        }

        /**
         * Undoes bind by tinting the difficulty drawables transparent, showing the placeholder
         * thumbnail, emptying the texts and installing a click listener that does nothing.
         */
        fun clear() {
            binding.videoDifficultyText.compoundDrawablesRelative.filterNotNull().forEach {
                it.setTint(
                    ContextCompat.getColor(itemView.context, R.color.transparent)
                )
            }
            binding.thumbnail.setImageResource(R.drawable.video_thumbnail_placeholder)
            binding.videoDifficultyText.setText("")
            binding.videoTitleText.text = ""
            binding.videoCategoryInstructorText.text = ""
            binding.videoDurationText.text = ""
            itemView.setClickListener { }
        }
    }
}
