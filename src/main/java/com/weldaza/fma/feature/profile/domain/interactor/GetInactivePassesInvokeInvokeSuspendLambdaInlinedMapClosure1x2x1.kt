package com.weldaza.fma.feature.profile.domain.interactor

import app.model.MembershipInfo
import com.weldaza.fma.feature.profile.presentation.PassItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The inactive passes as rows (none: no rows).
internal class GetInactivePassesInvokeInvokeSuspendLambdaInlinedMapClosure1x2x1(
    private val passes: Flow<List<MembershipInfo>>,
) : Flow<List<PassItem.Pass>> by passes.map({ list -> list.map { PassItem.Pass(it) } })
