// Stands in for the maker's FitMetrix API models (not to be had): a client's rank in a progress-tracking program.
package com.mindbodyonline.fitmetrix.api.model

data class ClientRank(
    val status: String?,
    val classCount: Int?,
    val rewardId: Int?,
    val typeDescription: String?,
    val requiredClassCount: Int?,
    val rankInfo: RankInfo?,
    val programInfo: ProgramInfo?,
    val userCurrency: String?,
)
