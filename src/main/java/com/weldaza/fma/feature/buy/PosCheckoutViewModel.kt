package com.weldaza.fma.feature.buy

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.model.payment.StripeConfiguration
import com.weldaza.fma.util.POSCache
import credentials.CredentialsManager
import kotlinx.coroutines.launch

/** The checkout's state besides its cart: who pays, the third-party payment shown, and failures to tell. */
class PosCheckoutViewModel(
    private val credentialsManager: CredentialsManager,
    private val purgePaymentMethods: PurgePaymentMethods,
) : ViewModel() {

    /** The client who pays, by their client id at the site (0 when not known). */
    data class User(val id: Int)

    private val errorEvent = OneShotMutableLiveData<Unit>()
    private val stripeConfiguration = MutableLiveData<StripeConfiguration>()

    fun getErrorEvent(): LiveData<Unit> = errorEvent

    fun getStripeConfiguration(): LiveData<StripeConfiguration> = stripeConfiguration

    fun getUser() = User(credentialsManager.subscriberClientId?.value?.toIntOrNull() ?: 0)

    fun getGooglePayConfig(activity: Activity) = GooglePayLauncher.Config(
        "production",
        credentialsManager.siteSettings?.locationCountryCode.orEmpty(),
        credentialsManager.selectedLocation?.name.orEmpty(),
    )

    /** The user's balances and cards changed: the stored payment methods are read again. */
    fun onCheckoutCompleted() {
        viewModelScope.launch { purgePaymentMethods() }
    }

    /** A third-party payment came back: the cart's ways to pay are those of its payments. */
    fun updatePaymentMethods(posCache: POSCache) {
        posCache.cart?.payments?.forEach { posCache.addPaymentMethod(it.paymentMethod) }
    }

    /** A third-party payment (iDeal, Klarna, …) needs its billing service, which answers unpaid here. */
    fun startThirdPartyCheckout(activity: Activity, userId: String?, paymentType: String?, cart: Cart?, userViewModel: UserViewModel) {
        errorEvent.postValue(Unit)
    }
}
