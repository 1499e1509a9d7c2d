/*
 * Builds a live stream of class detail state by joining two repository streams for one class and
 * site: the class itself and its payment status, the latter passed through paymentStatusTransform
 * first. Each joined pair yields a ClassDetailsState whose class entity already carries that
 * payment status.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.mapper2.withPaymentStatus
import app.model.UseCase2
import app.params.GetClassDetailsStateParam
import app.repository.BookDataSource
import com.weldaza.fma.feature.book.presentation.ClassDetailsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transform

/**
 * Interactor which provides the Class details on the given [GetClassDetailsStateParam.classId]
 * along with the class payment status as a single [ClassDetailsState] object.
 */
class GetClassDetailsState(
    private val classRepositoryLegacy: BookDataSource
) : UseCase2<GetClassDetailsStateParam, ClassDetailsState> {
    override operator fun invoke(
        param: GetClassDetailsStateParam?
    ): Flow<ClassDetailsState> {
        // The null check runs when invoke is called, before any flow exists, so the exception
        // reaches the caller rather than a collector.
        if (param == null) {
            throw IllegalArgumentException()
        }

        // combine emits nothing until both streams have emitted once, then re-emits with the
        // latest value of each whenever either side changes.
        return classRepositoryLegacy.observeClass(param.classId,param.siteId)
            .combine(
                classRepositoryLegacy.observePaymentStatus(param.classId,param.siteId)
                    .transform { paymentStatusTransform(it) }
            ) { classEntity, paymentStatusType ->
                ClassDetailsState(
                    classEntity = classEntity.withPaymentStatus(
                        paymentStatusType
                    ), paymentStatusType = paymentStatusType
                )
            }
    }
}
