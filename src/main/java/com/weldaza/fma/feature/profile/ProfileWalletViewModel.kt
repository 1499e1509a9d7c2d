/*
 * Backs the profile wallet screen by exposing a loading flag, the payment method list and
 * add-payment states as LiveData, all filled from coroutines in viewModelScope. Listing payment
 * methods collects a flow from the list use case, and each new fetch cancels the previous
 * collection. Deleting a method returns its own LiveData and, on success, forces a list reload,
 * which also refreshes the subscriber card. Checking add-payment eligibility maps the profile
 * check result to one AddPaymentState.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.flowComposeResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.DeletePaymentMethod
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.AddPaymentState
import com.weldaza.fma.feature.profile.presentation.PaymentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import params.GetSubscriberCreditCardParam
import params.GetUserProfileParam
import params2.GetProfilePaymentMethodItemsRequestParam
import kotlin.coroutines.CoroutineContext

class ProfileWalletViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getProfilePaymentMethodItems: GetProfilePaymentMethodItems,
    private val deletePaymentMethod: DeletePaymentMethod,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getSubscriberCreditCard: GetSubscriberCreditCard,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    /**
     * Written by both checkAddPaymentRequiredInfo and fetchPaymentMethods, so the two flows share
     * one flag.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutablePaymentMethods = MutableLiveData<Resource<List<PaymentState>>>()
    val paymentMethods: LiveData<Resource<List<PaymentState>>> = mutablePaymentMethods

    /**
     * Receives exactly one AddPaymentState per checkAddPaymentRequiredInfo call that returns
     * Success or Error.
     */
    private val cardStateEvent = OneShotMutableLiveData<AddPaymentState>()
    val creditCardState: LiveData<AddPaymentState> = cardStateEvent

    /**
     * Holds the active list collection so the next fetch can cancel it before starting another.
     */
    private var fetchJob: Job? = null

    private fun refreshSubscriberCard() {
        this.viewModelScope.launch {
            // With no selected client the coroutine ends without requesting the card, and the
            // invoke result is not read.
            val clientId = getSelectedSubscriberClientId()?:return@launch
            getSubscriberCreditCard.invoke(GetSubscriberCreditCardParam(clientId, true))
        }
    }

    fun checkAddPaymentRequiredInfo() {
        this.viewModelScope.launch {
            mutableLoading.postValue(true)
            val result = SuspendComposeResult.compose {
                getSubscriberClientHasRequiredInfo.invoke(GetUserProfileParam())
            }
            // Success with required fields posts AddPaymentReady, Success without them posts
            // AddPaymentRequiresFields carrying canCreateProfile, and Error posts
            // AddPaymentDisabled. Any other Resource posts nothing, but loading is still cleared
            // below.
            when (result) {
                is Resource.Success -> {
                    if (result.data.hasRequiredFields) {
                        cardStateEvent.postValue(AddPaymentState.AddPaymentReady)
                    } else {
                        cardStateEvent.postValue(AddPaymentState.AddPaymentRequiresFields(result.data.canCreateProfile))
                    }
                }
                is Resource.Error -> {
                    cardStateEvent.postValue(AddPaymentState.AddPaymentDisabled)
                }
                else -> {}
            }
            mutableLoading.postValue(false)
        }
    }

    fun fetchPaymentMethods(forceRefresh: Boolean) {
        // When logged out, nothing is posted and no card refresh happens.
        if (!getUserLoginStatus.isLoggedIn()) return
        val param = GetProfilePaymentMethodItemsRequestParam(
            forceRefresh = forceRefresh,
        )
        fetchJob?.cancel()
        // onStart sets loading before collection begins, and every composed result clears loading
        // and replaces the list value.
        this.fetchJob = getProfilePaymentMethodItems(param)
            .onStart {
                mutableLoading.postValue(true)
            }
            .run {
                flowComposeResult()
            }
            .onEach {
                mutableLoading.postValue(false)
                mutablePaymentMethods.postValue(it)
            }
            .launchIn(this.viewModelScope)
        // The card refresh runs in its own coroutine alongside the list collection, and only for
        // forced fetches.
        if (forceRefresh) {
            refreshSubscriberCard()
        }
    }

    /**
     * The block runs while the returned LiveData is observed, on viewModelScope's context plus the
     * injected context, which is Dispatchers.IO by default, so isLoading is called from that
     * context.
     */
    fun removePaymentMethod(uniqueId: String, isLoading: (Boolean) -> Unit): LiveData<Resource<Boolean>> = liveData(
        context = this.viewModelScope.coroutineContext + coroutineContext
    ) {
        val initialState: Resource<Boolean> = Resource.Loading()
        emit(initialState)
        isLoading(true)
        val result = SuspendComposeResult.compose {
            deletePaymentMethod.invoke(DeletePaymentRequestParam(uniqueId))
        }
        when (result) {
            is Resource.Success -> {
                // Reload the list so the removed method disappears
                fetchPaymentMethods(true)
                // The reload is started before the success value is emitted.
                emit(result)
            }
            is Resource.Error -> {
                emit(result)
            }
            else -> {}
        }
        // Reached after Success, Error or any other result, so the caller's indicator is turned
        // off in each case.
        isLoading(false)
    }
}
