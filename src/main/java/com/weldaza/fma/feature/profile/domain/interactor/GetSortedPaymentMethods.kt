/*
 * Builds a payment-method query for one site and passes it to the repository, either as a Flow
 * through invoke or as a single suspended result through load. Both paths build the same query, so
 * any change to the sort keys must be made in both. forceUpdate maps to ScheduleSource.Refresh;
 * otherwise null is passed as the source.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2 as FlowUseCase
import app.model.PaymentMethodEntity
import app.repository.PaymentMethodRepository
import app.repository.ScheduleSource
import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity
import kotlinx.coroutines.flow.Flow
import params.SiteUpdateParam
import query.PaymentMethodQuery

/**
 * A use case for getting the payment methods of a site, sorted by type and studio name.
 */
class GetSortedPaymentMethods(
    private val paymentMethodRepository: PaymentMethodRepository
) : FlowUseCase<SiteUpdateParam, List<PaymentMethodEntity>> {

    /**
     * A null param throws rather than returning an empty flow, so callers must always supply a
     * site.
     */
    override fun invoke(param: SiteUpdateParam?): Flow<List<PaymentMethodEntity>> {
        if (param != null) {
            // mapOf keeps insertion order, so TYPE is listed before STUDIO_NAME; the query
            // interprets the true and false flags.
            val localParam = PaymentMethodQuery(
                param.siteId.toInt(),
                mapOf(
                    PaymentMethodSortOrderEntity.TYPE to true,
                    PaymentMethodSortOrderEntity.STUDIO_NAME to false,
                )
            )
            return paymentMethodRepository.getPaymentMethods(
                localParam,
                if (param.forceUpdate) ScheduleSource.Refresh else null
            )
        } else {
            throw IllegalArgumentException("Missing param")
        }
    }

    /**
     * Suspending one-shot counterpart of invoke; the param is non-null here, so no check is
     * needed.
     */
    suspend fun load(param: SiteUpdateParam): List<PaymentMethodEntity> {
        val localParam = PaymentMethodQuery(
            param.siteId.toInt(),
            mapOf(
                PaymentMethodSortOrderEntity.TYPE to true,
                PaymentMethodSortOrderEntity.STUDIO_NAME to false,
            )
        )

        return paymentMethodRepository.loadPaymentMethods(
            localParam,
            if (param.forceUpdate) ScheduleSource.Refresh else null
        )
    }
}
