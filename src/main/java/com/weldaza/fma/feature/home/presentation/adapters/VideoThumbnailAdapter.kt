/*
 * Fills a RecyclerView with video thumbnail rows through data binding. ListAdapter diffs each
 * submitted list with DefaultDiffCallback, onCreateViewHolder inflates a binding and wraps it in a
 * BindingViewHolder, and onBindViewHolder hands the row's view model to that binding.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.common.widget.recyclerview.DefaultDiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel
import databinding.VideoThumbnailItemBinding

class VideoThumbnailAdapter(
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<VideoThumbnailViewModel, BindingViewHolder<VideoThumbnailItemBinding>>(DefaultDiffCallback()) {

    override fun onBindViewHolder(holder: BindingViewHolder<VideoThumbnailItemBinding>, position: Int) {
        holder.binding.setViewModel(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<VideoThumbnailItemBinding> {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = VideoThumbnailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).apply {
            // Setting the lifecycle owner lets LiveData used in the layout refresh the row.
            lifecycleOwner = this@VideoThumbnailAdapter.lifecycleOwner
        }
        return BindingViewHolder(binding)
    }
}
