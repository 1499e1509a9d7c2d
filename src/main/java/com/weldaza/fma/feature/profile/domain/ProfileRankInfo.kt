package com.weldaza.fma.feature.profile.domain

/** A rank of a progress-tracking program: its order, belt, badge and the classes it takes. */
data class ProfileRankInfo(
    val rankOrder: Int,
    val beltColor: RankColor?,
    val classCount: Int?,
    val rankTitle: String?,
    val description: String?,
    val requiredClassCount: Int?,
    val badgeTitle: String?,
    val badgeColor: RankColor?,
)
