package com.weldaza.fma.model

/** One promotion of the promo pager: its title, image, link and place in its group. */
data class Promo(
    val title: String,
    val imageUrl: String,
    val link: String,
    val number: Int,
)
