// Stands in for the maker's FitMetrix API models (not to be had): a rank of a progress-tracking program.
package com.mindbodyonline.fitmetrix.api.model

data class RankInfo(
    val rankOrder: Int,
    val beltColor: Color?,
    val classCount: Int?,
    val rankTitle: String?,
    val description: String?,
    val requiredClassCount: Int?,
    val badgeTitle: String?,
    val badge: Badge?,
)
