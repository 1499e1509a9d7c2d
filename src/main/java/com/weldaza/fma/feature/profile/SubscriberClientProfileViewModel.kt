/*
 * Exposes the profile screen's state as LiveData, filled by domain interactors in viewModelScope
 * coroutines. fetchData collects the visits-count flow into fetchResult and loading, cancelling
 * any earlier collection first, and in a separate coroutine decides profileEnabled.
 * fetchClientRanks and getEnableMetrics each launch a single coroutine that posts ranks or
 * metricsEnabled. Every update uses postValue, so observers receive values asynchronously, and the
 * work stops when viewModelScope is cancelled.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.ClientRank2
import com.weldaza.fma.feature.profile.domain.ProfileData
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.mindbodyonline.connect.utils.Endpoint
import app.client.profile.ProfileState
import app.core.ApiUrls
import params2.GetClientRanksParam
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SubscriberClientProfileViewModel(
    private val getVisitsCountState: GetVisitsCountState,
    private val getSiteSettings: GetSiteSettings,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getClientRanks: GetClientRanks,
    private val getSelectedSubscriberClientCheckInId: GetSelectedSubscriberClientCheckInId,
    private val getWapGlobalSettings: GetLocationFlow
) : ViewModel() {

    /**
     * Holds the running visits-count collection, so that calling fetchData again cancels it and
     * only one collector feeds fetchResult at a time.
     */
    private var dataJob: Job? = null

    private val mutableProfileEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val profileEnabled: LiveData<Boolean>
        get() = mutableProfileEnabled

    private val mutableFetchResult: MutableLiveData<Resource2<ProfileData>> = MutableLiveData()
    val fetchResult: LiveData<Resource2<ProfileData>> get() = mutableFetchResult

    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> get() = mutableLoading

    /**
     * Null is posted whenever there are no ranks to show: an empty client id, a non-Success
     * result, or a null or empty list.
     */
    private val mutableRanks: OneShotMutableLiveData<List<ClientRank2>?> = OneShotMutableLiveData()
    val ranks: LiveData<List<ClientRank2>?> get() = mutableRanks

    private val mutableMetricsEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val metricsEnabled: LiveData<Boolean> get() = mutableMetricsEnabled

    fun fetchClientRanks() {
        viewModelScope.launch {
            val clientId = SubscriberClientCheckInId.parse(getSelectedSubscriberClientCheckInId()).clientId
            // An empty client id ends the call early with null ranks, and getClientRanks is never
            // called.
            if (clientId.isEmpty()) {
                mutableRanks.postValue(null)
                return@launch
            }
            // The site id is read from site settings inside the same block, and the result is
            // checked as a Resource2 below.
            val clientRanks = SuspendComposeResult.of {
                getClientRanks(
                    GetClientRanksParam(
                        clientId = clientId,
                        siteId = getSiteSettings.asSuspending().siteId
                    )
                )
            }
            if (clientRanks is Resource2.Success) {
                if (!clientRanks.data.isNullOrEmpty()) {
                    mutableRanks.postValue(clientRanks.data)
                } else
                    mutableRanks.postValue(null)
            } else {
                mutableRanks.postValue(null)
            }
        }
    }

    fun fetchData() {
        // Profile data is not fetched against the development endpoint.
        if (ApiUrls.currentEndpoint() != Endpoint.DEVELOPMENT) {
            this.dataJob?.cancel()

            // map is used only for its side effects: each emitted count is posted as Success and
            // loading is cleared, and the mapped value is discarded.
            this.dataJob = getVisitsCountState()
                .onStart { mutableLoading.postValue(true) }
                .catch {
                    mutableFetchResult.postValue(Resource2.Error(it))
                    mutableLoading.postValue(false)
                }
                .map {
                    mutableFetchResult.postValue(Resource2.Success(it))
                    mutableLoading.postValue(false)
                }
                .launchIn(viewModelScope)

            // Runs independently of the flow above, so profileEnabled may arrive before or after
            // fetchResult.
            viewModelScope.launch {
                mutableProfileEnabled.postValue(
                    when (getSelectedSubscriberClientProfile.invoke()) {
                        is ProfileState.Available -> true
                        is ProfileState.Error -> false
                        // While the profile is still loading, the site's
                        // allowNewClientsToCreateAccounts setting decides whether the profile
                        // counts as enabled.
                        ProfileState.Loading -> getSiteSettings.asSuspending().allowNewClientsToCreateAccounts
                    }
                )
            }
        }
    }

    fun getEnableMetrics() {
        viewModelScope.launch {
            // Reads the current location once per call, so metricsEnabled is not updated if the
            // location changes later.
            mutableMetricsEnabled.postValue(getWapGlobalSettings.getCurrentLocation().metricsEnabled)
        }
    }
}
