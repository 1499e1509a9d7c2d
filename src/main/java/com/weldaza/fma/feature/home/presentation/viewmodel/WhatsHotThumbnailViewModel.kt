package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.domain.WapPromoGroupEntity

/** One promotion group of the What's hot card: its name and its first promotion's image. */
class WhatsHotThumbnailViewModel(val promoGroup: WapPromoGroupEntity) : ViewModel() {
    val name: String = promoGroup.name.orEmpty()
    val imageUrl: String? = promoGroup.promos?.firstOrNull()?.promo?.url
}
