package com.weldaza.fma.feature.profile.domain

import com.mindbodyonline.fitmetrix.api.model.ProgramInfo

/** A client's rank in one of the site's progress-tracking programs, and their classes towards the next. */
data class ClientRank2(
    val status: String?,
    val classCount: Int?,
    val rewardId: Int?,
    val typeDescription: String?,
    val requiredClassCount: Int?,
    val rankInfo: ProfileRankInfo?,
    val programInfo: ProgramInfo?,
    val userCurrency: String?,
)
