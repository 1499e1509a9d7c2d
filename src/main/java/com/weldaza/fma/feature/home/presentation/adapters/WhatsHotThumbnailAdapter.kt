/*
 * Fills a RecyclerView with "what's hot" thumbnail rows the same way. Submitted lists are diffed
 * by DefaultDiffCallback, each created row gets an inflated binding inside a BindingViewHolder,
 * and each bind swaps in the view model at that position.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.common.widget.recyclerview.DefaultDiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel
import databinding.WhatsHotThumbnailItemBinding

class WhatsHotThumbnailAdapter(
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<WhatsHotThumbnailViewModel, BindingViewHolder<WhatsHotThumbnailItemBinding>>(DefaultDiffCallback()) {
    override fun onBindViewHolder(holder: BindingViewHolder<WhatsHotThumbnailItemBinding>, position: Int) {
        // A rebind replaces only the view model, while the lifecycle owner set at creation stays.
        holder.binding.setViewModel(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<WhatsHotThumbnailItemBinding> {
        val binding = WhatsHotThumbnailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).apply {
            // The qualified this reads the adapter's field, not the binding's own lifecycleOwner
            // property.
            lifecycleOwner = this@WhatsHotThumbnailAdapter.lifecycleOwner
        }
        return BindingViewHolder(binding)
    }
}
