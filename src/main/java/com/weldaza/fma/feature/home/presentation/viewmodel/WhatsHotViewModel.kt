/*
 * Wraps each promo group in a WhatsHotThumbnailViewModel and exposes the list read-only.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.domain.WapPromoGroupEntity

/** The studio's promotion groups ("What's hot"). */
class WhatsHotViewModel : ViewModel() {
    private val mutableThumbnails = MutableLiveData<List<WhatsHotThumbnailViewModel>>()
    val thumbnails: LiveData<List<WhatsHotThumbnailViewModel>> = mutableThumbnails

    fun setPromoGroups(groups: List<WapPromoGroupEntity>) {
        // One thumbnail per group in the same order; a group without promos still gets one, with a
        // null image URL.
        mutableThumbnails.value = groups.map(::WhatsHotThumbnailViewModel)
    }
}
