/*
 * Produces the profile screen's payment state list for the selected gym by merging two streams.
 * The payment-method stream and the purchase-history stream each restart through flatMapLatest
 * whenever the gym info emits. combine first emits once both streams have produced a value, then
 * again on each later update from either one.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.profile.presentation.PaymentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import model.FlowUseCase
import params.SiteUpdateParam
import params2.GetProfilePaymentMethodItemsRequestParam

/**
 * Retrieves a list of PaymentState based on the selected site's payment methods and purchase history
 */
class GetProfilePaymentMethodItems(
    private val getSelectedGymInfo: GetGymInfo,
    private val getPaymentMethods: GetSortedPaymentMethods,
    private val getPurchaseHistory: GetPurchaseHistory,
) : FlowUseCase<GetProfilePaymentMethodItemsRequestParam, List<PaymentState>> {

    override fun invoke(param: GetProfilePaymentMethodItemsRequestParam?): Flow<List<PaymentState>> {
        // A null param is rejected at once, because its forceRefresh flag drives both underlying
        // fetches.
        if (param == null) throw IllegalArgumentException()
        val paymentMethodsFlow = getPaymentMethods(param)
        // The gym info value is not read here; each new emission cancels the running history
        // request and starts a new one.
        val purchaseHistoryFlow = getSelectedGymInfo().flatMapLatest {
            getPurchaseHistory.invoke(param.forceRefresh)
        }
        return combine(
            paymentMethodsFlow,
            purchaseHistoryFlow.map { purchaseHistory -> mapPurchaseHistory(purchaseHistory) },
        ) { paymentMethodItems, mappedPurchaseHistory ->
            combinePaymentMethodItems(paymentMethodItems, mappedPurchaseHistory)
        }
    }

    private fun getPaymentMethods(
        param: GetProfilePaymentMethodItemsRequestParam,
    ): Flow<List<PaymentState>> {
        // Takes the site name and purchasing flag from each gym info and passes them along when
        // mapping that site's payment methods.
        return getSelectedGymInfo().flatMapLatest { gymInfo ->
            val siteName = gymInfo.site().name()
            val isPurchasingEnabled = gymInfo.config().isEnabled()
            getPaymentMethods.invoke(
                SiteUpdateParam(
                    siteId = gymInfo.siteId(),
                    forceUpdate = param.forceRefresh,
                )
            ).map { paymentMethods ->
                paymentMethods.mapPaymentMethodItems(
                    isPurchasingEnabled = isPurchasingEnabled,
                    siteName = siteName,
                )
            }
        }
    }
}
