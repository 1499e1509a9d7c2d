package com.weldaza.fma.feature.profile.domain.interactor

import app.model.MembershipInfo
import com.weldaza.fma.feature.profile.presentation.PassItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The active passes as rows; none gives the "no active passes" row. */
fun Flow<List<MembershipInfo>>.mapPasses(): Flow<List<PassItem>> =
    map { passes -> passes.map { PassItem.Pass(it) }.ifEmpty { listOf(PassItem.Empty(true)) } }
