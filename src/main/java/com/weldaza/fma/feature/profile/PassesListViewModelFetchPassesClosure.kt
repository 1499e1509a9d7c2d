package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.presentation.PassItem

// The active passes, then the inactive ones.
internal class PassesListViewModelFetchPassesClosure : suspend (List<PassItem>, List<PassItem>) -> List<PassItem> {
    override suspend fun invoke(active: List<PassItem>, inactive: List<PassItem>): List<PassItem> = active + inactive
}
