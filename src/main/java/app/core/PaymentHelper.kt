/*
 * Submits a payment method to a cart through PaymentApi and reports the outcome as a Boolean to an
 * optional TaskCallback. It also answers questions about alternate payment methods held in a
 * POSCache. removeCartPayments first issues one removal request per existing cart payment and
 * counts them down with a shared AtomicInteger. When that count reaches zero, the final removal
 * response triggers submitPayment with the same site and session. A failed removal reports false
 * and leaves the counter where it is, so no submission follows it.
 */
package app.core

import app.sales.PaymentApi
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.isZero
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountGateway
import com.weldaza.fma.util.POSCache
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.util.TaskCallback
import org.koin.java.KoinJavaComponent
import java.util.concurrent.atomic.AtomicInteger

object PaymentHelper {

    /**
     * Resolved through Koin only on first access to value, which happens in removeCartPayments.
     */
    private val familyAccountsInteractor: Lazy<FamilyAccountGateway> =
        KoinJavaComponent.inject(
            FamilyAccountGateway::class.java
        )

    fun submitPayment(
        siteId: Int,
        sessionId: String?,
        paymentMethod: PaymentMethod,
        callback: TaskCallback<Boolean>?,
        httpResponseMessage: HttpResponseMessage?
    ) {

        submitPaymentInternal(siteId, sessionId, paymentMethod, callback, httpResponseMessage)
    }

    private fun submitPaymentInternal(
        siteId: Int,
        sessionId: String?,
        paymentMethod: PaymentMethod,
        callback: TaskCallback<Boolean>?,
        httpResponseMessage: HttpResponseMessage?
    ) {

        // The success lambda maps to true and any VolleyError maps to false, so the caller sees
        // exactly one Boolean per add request.
        PaymentApi.addCartPayment(
            siteId,
            sessionId,
            paymentMethod,
            { cartPaymentItem: CartPaymentItem ->
                onPaymentSuccess(callback, cartPaymentItem)
            },
            { e: VolleyError ->
                onPaymentFailure(callback, e)
            }
        )
    }


    private fun onPaymentSuccess(
        callback: TaskCallback<Boolean>?,
        cartPaymentItem: CartPaymentItem
    ) {
        callback?.onTaskComplete(true)
    }

    private fun onPaymentFailure(callback: TaskCallback<Boolean>?, error: VolleyError) {
        callback?.onTaskComplete(false)
    }


    /**
     * Generic completion handler for payment removal.
     * Decrements the counter and completes the payment removal process when all payments are removed.
     */
    private fun onPaymentRemoved(
        remainingPayments: AtomicInteger,
        paymentsAllRemoved: TaskCallback<HttpResponseMessage>,
        httpResponseMessage: HttpResponseMessage
    ) {
        // decrementAndGet is atomic, so responses arriving on different threads each count once.
        // With 3 payments, the third success takes the count from 1 to 0 and starts the
        // submission.
        if (remainingPayments.decrementAndGet() <= 0) {
            paymentsAllRemoved.complete()
        }
    }

    /**
     * Generic failure handler for removing payments in an error case
     */
    private fun onRemoveFailure(callback: TaskCallback<Boolean>?, volleyError: VolleyError) {
        callback?.onTaskComplete(false)
    }


    fun isAlternativePaymentSelected(posCache: POSCache): Boolean {
        // A missing cart counts as no alternate payment selected.
        return posCache.cart?.hasAlternatePayment() ?: false
    }

    fun getAlternatePaymentNames(): Array<String> {
        return arrayOf("iDeal", "GiroPay", "Klarna", "Bancontact", "GooglePay");
    }

    fun isAlternativePaymentApplied(posCache: POSCache): Boolean {
        val cart = posCache.cart

        // A missing cart or a zero total returns false before any payment method is inspected.
        if (cart == null || posCache.cart.cartTotal.isZero) {
            return false
        }
        // Returns true at the first alternate method; a null or empty list falls through to false.
        posCache.paymentMethods?.takeIf { it.isNotEmpty() }?.forEach { method ->
            if (method.isAlternatePayment) {
                return true
            }
        }

        return false
    }

    fun setAlternatePaymentMethods(posCache: POSCache?) {
        // Does nothing when the cache or its payment options are null.
        posCache?.paymentOptions?.removePaymentsOfTypes(
            listOf("iDeal", "GiroPay", "Bancontact", "Klarna", "GooglePay")
        )
    }

    /**
     * Removes every payment from the cart and then submits the given payment method.
     */
    fun removeCartPayments(
        cart: Cart?,
        paymentMethod: PaymentMethod,
        siteId: Int,
        taskCallback: TaskCallback<Boolean>?
    ) {

        // One session id is read here and shared by every removal request and by the final add
        // request.
        val sessionId = familyAccountsInteractor.value.getSessionId()
        val paymentsAllRemoved = TaskCallback<HttpResponseMessage> { httpResponseMessage ->
            submitPayment(siteId, sessionId, paymentMethod, taskCallback, httpResponseMessage)
        }

        // A null cart or null payment list counts as zero payments.
        val unprocessedCount = cart?.payments?.size ?: 0
        val remainingPayments = AtomicInteger(unprocessedCount)

        // With nothing to remove, no removal callback would ever fire, so the submission starts
        // directly here.
        if (remainingPayments.get() == 0) {
            paymentsAllRemoved.complete()
        } else {
            // All removal requests are sent at once rather than one after another; only the shared
            // counter orders the final submission.
            cart?.payments?.forEach { payment ->
                PaymentApi.removeCartPayment(siteId, sessionId, payment.id,
                    { httpResponseMessage -> onPaymentRemoved(remainingPayments, paymentsAllRemoved, httpResponseMessage) },
                    { volleyError -> onRemoveFailure(taskCallback, volleyError) }
                )
            }
        }
    }
}
