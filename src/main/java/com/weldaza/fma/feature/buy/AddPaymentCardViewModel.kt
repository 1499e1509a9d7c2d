/*
 * Adds a payment card either straight to the selected site's payment methods or, on request, to
 * the subscriber's client record, after which it looks up the matching stored payment method. Each
 * callback-style API call is wrapped in suspendCancellableCoroutine, and cancelling the coroutine
 * cancels the request. uploadCard picks the path, refreshes the payment-method and subscriber-card
 * data, then emits a single Resource through LiveData. Matching compares card type, last four
 * digits and a zero-padded expiry, so the card built from the request must use the same formatting
 * as the fetched methods.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSortedPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.model.Client
import com.weldaza.fma.model.ClientCreditCard
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import app.requests.AddOrUpdateClientRequest
import app.sales.PaymentApi
import params.GetSubscriberCreditCardParam
import params.SiteUpdateParam
import logging.AppLogger
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

@StabilityInferred(parameters = 0)
class AddPaymentCardViewModel(
    private val purgePaymentMethods: PurgePaymentMethods,
    private val getWapGlobalSettings: GetLocationFlow,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getSelectedSubscriberClientCheckInId: GetSelectedSubscriberClientCheckInId,
    private val getSubscriberCreditCard: GetSubscriberCreditCard,
    private val getPaymentMethods: GetSortedPaymentMethods,
): ViewModel() {
    /**
     * Countries whose entered state code is kept by toClientCreditCard; the comparison ignores
     * case.
     */
    private val countryCodes = listOf("US", "CA")

    /**
     * The site id comes from the selected location; the success callback resumes with the new
     * PaymentMethod, and the error callback throws its exception inside the compose block.
     */
    private suspend fun uploadConnectCard(newCC: ConnectCreditCardPaymentAddRequest): Resource<PaymentMethod> =
        SuspendComposeResult.compose {
            val siteId = getSelectedLocationSubscriberId.getSuspending().value.toLong()
            suspendCancellableCoroutine { continuation ->
                val request = PaymentApi.addCreditCard(
                    siteId,
                    newCC,
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                // Registered so that a cancelled coroutine also cancels the pending add request.
                continuation.invokeOnCancellation { request.cancel() }
            }
        }

    /**
     * The card is set on the client before the request is built, so the request sends it. Note the
     * callback order here is error first, then success, unlike PaymentApi. On success this resumes
     * with the card it was given, not with data from the server.
     */
    private suspend fun executeAddOrUpdateSubscriberCard(client: Client, card: ClientCreditCard): ClientCreditCard =
        suspendCancellableCoroutine { continuation ->
            client.clientCreditCard = card
            val request = AddOrUpdateClientRequest(
                client,
                mapOf("ClientCreditCard" to ""),
                { continuation.resumeWithException(it) },
                { continuation.resume(card) }
            )
            // Registered before execute so that a cancellation during the call reaches the
            // request.
            continuation.invokeOnCancellation { request.cancel() }
            request.execute()
        }

    private suspend fun fetchConnectPayments(): Array<PaymentMethod> {
        val siteId = getSelectedLocationSubscriberId.getSuspending()
        // This is null unless the selected identity is a ConnectUserEntry, in which case null is
        // passed as the user id.
        val userId = getSelectedUserIdentityInfo()
            .let { it as? ConnectUserProfileInfo.ConnectUserEntry }
            ?.identityUserId
        return suspendCancellableCoroutine { continuation ->
            val request = PaymentApi.fetchPaymentMethods(
                siteId.value.toLong(),
                userId?.value,
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )
            continuation.invokeOnCancellation { request.cancel() }
        }

    }

    /**
     * Returns the first credit-card method whose last four digits and expiry equal the card's, or
     * null if the array is null or nothing matches. takeLast(4) trims a full number, e.g.
     * "4111111111111111" gives "1111".
     */
    private fun matchConnectPayment(
        paymentMethods: Array<PaymentMethod>?,
        ccInfo: ClientCreditCard
    ): PaymentMethod? {
        val lastFour = ccInfo.lastFour?.takeLast(4)
        return paymentMethods?.find {
            val cardType = it.type == "CreditCard"
            val fourDigits = lastFour == it.cardLastFour
            // A stored month of "7" is padded to "07" and so equals the "07" produced by
            // toClientCreditCard.
            val expirationMonth = ccInfo.expMonth == formatExpirationMonth(it)
            val expirationYear = ccInfo.expYear == it.expirationYear
            cardType && fourDigits && expirationMonth && expirationYear
        }
    }

    private suspend fun findMatchingConnectPayment(ccInfo: ClientCreditCard): Resource<PaymentMethod> =
        SuspendComposeResult.compose {
            // When no method matches, the lookup ends with DataNotFoundException inside compose.
            fetchConnectPayments().let { matchConnectPayment(it, ccInfo) }
                ?: throw DataNotFoundException("No matching connect payment was found")
        }

    /**
     * A non-numeric month makes toInt throw; the error is logged and null is returned, so that
     * method cannot match a card with a set month.
     */
    private fun formatExpirationMonth(paymentMethod: PaymentMethod): String? {
        return try {
            paymentMethod
                .expirationMonth
                ?.let { "%02d".format(it.toInt()) }
        } catch (t: Throwable) {
            AppLogger.error(t, "Couldn't get expiration month for payment method")
            null
        }
    }

    /**
     * Cached methods are purged first, then the two loads run concurrently. The subscriber-card
     * load is skipped when there is no client id. awaitAll fails if either load fails.
     */
    private suspend fun refreshPaymentMethods(): List<Any?> = coroutineScope {
        purgePaymentMethods()
        val siteId = getSelectedLocationSubscriberId.getSuspending().value.toLong()
        val connectPaymentsRefresh = async { getPaymentMethods.load(SiteUpdateParam(siteId, true)) }
        val subscriberCardRefresh = async {
            getSelectedSubscriberClientId()?.let { getSubscriberCreditCard(GetSubscriberCreditCardParam(it, true)) }
        }
        awaitAll(connectPaymentsRefresh, subscriberCardRefresh)
    }

    private fun ConnectCreditCardPaymentAddRequest.toClientCreditCard(): ClientCreditCard =
        ClientCreditCard().apply {
            // Locale.US keeps ASCII digits, e.g. month 3 becomes "03" and year 2027 becomes
            // "2027".
            expMonth = String.format(Locale.US, "%02d", expirationMonth)
            expYear = String.format(Locale.US, "%d", expirationYear)
            lastFour = cardNumber?.takeLast(4)
            cardHolder = billingInfo?.name
            // Street lines are joined with commas into one address string.
            address = billingInfo?.address?.street?.joinToString(",")
            city = billingInfo?.address?.city
            val countryCode = billingInfo?.address?.countryCode
            // A missing state becomes "00", which is kept only for US or CA; for example, "ca"
            // with no state gives "00" and "GB" gives "OU".
            val stateCode = billingInfo?.address?.stateCode ?: "00"
            // Only US and CA keep the entered state; any other country gets 'OU' (other)
            state = if (countryCodes.any { code -> code.equals(countryCode, true) }) stateCode else "OU"
            postalCode = billingInfo?.address?.postalCode
        }


    private suspend fun updateSubscriberCardInternal(newCC: ConnectCreditCardPaymentAddRequest): Resource<ClientCreditCard> =
        SuspendComposeResult.compose {
            val currentUserIdentityInfo = getSelectedUserIdentityInfo()
            // Any other identity type throws IllegalStateException, so the client update is never
            // attempted for it.
            check(currentUserIdentityInfo is ConnectUserProfileInfo.IdentityUserModel) {
                "The selected user is not a primary user, and cannot add a subscriber card."
            }

            val client = Client(
                getSelectedSubscriberClientCheckInId(),
                getSelectedSubscriberClientId()
            )
            val creditCard = newCC.toClientCreditCard()

            executeAddOrUpdateSubscriberCard(client, creditCard)
        }

    /**
     * With uploadToSubscriber, the card is saved on the subscriber client and then found again by
     * fetching payment methods. Otherwise it is added directly. Either way the refresh runs before
     * the single emit.
     */
    fun uploadCard(
        newCC: ConnectCreditCardPaymentAddRequest,
        uploadToSubscriber: Boolean
    ): LiveData<Resource<PaymentMethod>> = liveData {
        val result = if (uploadToSubscriber) {
            val update = updateSubscriberCardInternal(newCC)
            // The error is rewrapped because the update yields a Resource of ClientCreditCard,
            // while this LiveData carries PaymentMethod.
            if (update is Resource.Error) Resource.Error(update.exception) else findMatchingConnectPayment(newCC.toClientCreditCard())
        } else {
            uploadConnectCard(newCC)
        }
        refreshPaymentMethods()
        emit(result)
    }

    /**
     * Returns null when there is no card number; a number shorter than four digits is returned
     * whole.
     */
    fun getLastFourDigits(newCC: ConnectCreditCardPaymentAddRequest): String? = newCC.cardNumber?.takeLast(4)

    /**
     * runBlocking blocks the calling thread until the location is loaded; a null or false setting
     * gives false.
     */
    fun getSyncCard(): Boolean = runBlocking { getWapGlobalSettings.getCurrentLocation() }.syncCreditCardWithProfile == true
}
