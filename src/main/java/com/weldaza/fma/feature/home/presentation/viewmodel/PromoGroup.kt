package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.model.Promo

/** A group of promotions as the promo pager shows it. */
data class PromoGroup(val id: Long, val name: String, val promos: List<Promo>)
