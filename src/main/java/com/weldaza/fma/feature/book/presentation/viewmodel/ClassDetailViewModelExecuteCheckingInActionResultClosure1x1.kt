/*
 * Suspending action that signs the client into a visit, passing the integer site id as a string in
 * VisitSiteParam.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.params.VisitSiteParam

internal class ClassDetailViewModelExecuteCheckingInActionResultClosure1x1(
    private val model: ClassDetailViewModel,
    private val siteId: Int,
    private val visitId: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.signInClient(VisitSiteParam(siteId.toString(), visitId))
    }
}
