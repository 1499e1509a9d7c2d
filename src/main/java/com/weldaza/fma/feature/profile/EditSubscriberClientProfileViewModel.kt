/*
 * Loads an editable client profile as a stream of view states, passes each field edit to a shared
 * pending-change intention as a reducer, and saves the pending changes on request. Loading starts
 * through initialize, and each later reload restarts collection of the view flow in place of the
 * previous job. Edits, dismissal and save all go through submitPendingProfileChangeIntention in
 * coroutines of viewModelScope. A save sends a deferred that the intention completes with the
 * saved profile, logs the outcome for analytics, and passes it to the handler set with
 * observeUpdateResult.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import analytics.AnalyticsParams
import analytics.CategoryNames
import analytics.EventLabels
import analytics.EventTracker
import analytics.ScreenNames
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbActions
import app.breadcrumbs2.BreadcrumbStatus
import androidx.lifecycle.MutableLiveData
import app.model.AutoCompleteItem
import app.model.CountryEntity
import model.GenderOption
import app.model.ReferralOption
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.ProfileReferralInteractor
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import logging.AppLogger
import params.GetEditSubscriberClientProfileViewParam
import params2.ProfileEditorAction
import java.time.LocalDate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * getEditConnectUserProfileUri is not kept as a property; it is used once, while the ViewModel is
 * built, to compute profileUri.
 */
class EditSubscriberClientProfileViewModel(
    getEditConnectUserProfileUri: ProfileReferralInteractor,
    private val submitPendingProfileChangeIntention: SubmitPendingProfileChangeIntention,
    private val refreshToken: RefreshAccessToken,
    private val getEditSubscriberClientProfileView: GetEditSubscriberClientProfileView
) : ViewModel() {

    /**
     * Starts as Initial and then holds the latest state from the view flow; editorState and
     * autoCompleteOptions are both derived from it.
     */
    private val editorStateFlow = MutableStateFlow<ProfileViewState>(ProfileViewState.Initial)
    val editorState: LiveData<ProfileViewState> = editorStateFlow.asLiveData()

    /**
     * Stays null until the first initialize call, and while it is null loadProfile does nothing.
     */
    private var profileRequest: GetEditSubscriberClientProfileViewParam? = null
    private var profileJob: Job? = null

    val profileUri: Uri = getEditConnectUserProfileUri.execute()

    /**
     * Emits the items of every state, including Initial, so observers get a list before any
     * profile has loaded.
     */
    val autoCompleteOptions: LiveData<List<AutoCompleteAdapter.Entry<AutoCompleteItem>>> = editorStateFlow
        .map { it.items }
        .asLiveData()

    fun initialize(param: GetEditSubscriberClientProfileViewParam) {
        // Later calls are ignored, even with a different param, because profileRequest is set only
        // once.
        if (profileRequest == null) {
            profileRequest = param
            loadProfile() // launch first load once
        }
    }

    /**
     * Reruns the view flow with the stored param, for example to retry after an error state.
     */
    fun loadProfile() {
        profileRequest?.let { launchProfileView(it) }
    }

    private fun launchProfileView(decorated: GetEditSubscriberClientProfileViewParam) {
        // Cancelling first keeps a single collection writing to editorStateFlow; without it an
        // older and a newer flow could interleave their states.
        profileJob?.cancel() // Cancel any existing collection
        profileJob = getEditSubscriberClientProfileView(decorated)
            .onEach { viewState -> editorStateFlow.value = viewState }
            .launchIn(viewModelScope)
    }

    /**
     * Every argument except status is fixed, so the started, completed and failed events of one
     * save differ only in status.
     */
    private fun logStatus(status: BreadcrumbStatus) {
        EventTracker.logFeatureOnScreen(
            EventLabels.editClientProfile,
            CategoryNames.profile,
            ScreenNames.menu,
            AnalyticsParams.editProfile,
            BreadcrumbActions.edit,
            status,
        )
    }

    // region Editing
    private fun addPendingChange(reducer: SubscriberClientProfileEditorState.() -> SubscriberClientProfileEditorState) {
        // The reducer is not applied here; it is wrapped in Update and handed to the intention,
        // and a failed send is logged rather than thrown out of the coroutine.
        viewModelScope.launch {
            try {
                submitPendingProfileChangeIntention(ProfileEditorAction.Update(reducer))
            } catch (t: Throwable) {
                AppLogger.error(t, "Error sending message to pendingChangesActor")
            }
        }
    }

    fun validatePendingChanges() {
        viewModelScope.launch {
            try {
                // Sends Dismiss, with the same logging on failure as an edit.
                submitPendingProfileChangeIntention(ProfileEditorAction.Dismiss)
            } catch (t: Throwable) {
                AppLogger.error(t, "Error sending message to pendingChangesActor")
            }
        }
    }

    fun reloadIdentity() {
        // The result of refreshToken is not read; callers get nothing back.
        viewModelScope.launch { refreshToken() }
    }

    // Fire and forget
    fun publishUpdates(action: (Resource2<ClientProfile>) -> Unit) {
        viewModelScope.launch {
            logStatus(ActionStatus.started)
            // Only the receiver of the Save action completes this deferred, so await suspends
            // until it does or until viewModelScope is cancelled.
            val awaitableProfile = CompletableDeferred<ClientProfile>()
            submitPendingProfileChangeIntention(
                ProfileEditorAction.Save(
                    awaitableProfile
                )
            )
            // Only Success and Error are logged; any other Resource2 case logs nothing but still
            // reaches action.
            val result = SuspendComposeResult { awaitableProfile.await() }
            if (result is Resource2.Success) {
                logStatus(ActionStatus.completed)
            } else if (result is Resource2.Error) {
                logStatus(ActionStatus.failed)
            }
            // The callback runs on every outcome, after the matching log entry.
            action(result)
        }
    }

    /**
     * Only the latest handler is kept; while it is null, save results are dropped.
     */
    private var updateResultHandler: ((Resource2<ClientProfile>) -> Unit)? = null

    /** Where the result of the next [save] goes. */
    fun observeUpdateResult(handler: (Resource2<ClientProfile>) -> Unit) {
        updateResultHandler = handler
    }

    /** Validates the pending changes, then saves them; the result goes to the handler of [observeUpdateResult]. */
    fun save() {
        // Both calls launch their own coroutines and return at once, so save does not wait for the
        // Dismiss send to finish before sending Save.
        validatePendingChanges()
        publishUpdates { result -> updateResultHandler?.invoke(result) }
    }

    /** The picture and initials of the header, and the e-mail opt-in as shown. */
    val photoUrl = MutableLiveData<String?>()
    val photoPlaceholder = MutableLiveData<String>()
    val emailOptIn = MutableLiveData<Boolean>()

    /**
     * These setters use LiveData.setValue, so they must be called on the main thread.
     */
    fun setPhotoUrl(url: String?) {
        photoUrl.value = url
    }

    fun setPhotoPlaceholder(placeholder: String) {
        photoPlaceholder.value = placeholder
    }

    fun setEmailOptIn(optIn: Boolean) {
        emailOptIn.value = optIn
    }

    override fun onCleared() {
        super.onCleared()
        // The shared intention is reset when this ViewModel goes away.
        submitPendingProfileChangeIntention.reset()
    }

    /**
     * Each setter wraps one update call in a reducer; for example setPendingCity("Lyon") sends an
     * Update whose reducer calls updateCity("Lyon") on the editor state held by the intention.
     */
    fun setPendingAddress(address: String?) {
        addPendingChange { updateAddress(address) }
    }

    fun setPendingBirthDate(value: LocalDate) {
        addPendingChange { updateBirthDate(value) }
    }

    fun setPendingCellPhone(cellPhone: String?) {
        addPendingChange { updateCellPhone(cellPhone) }
    }

    fun setPendingCity(city: String?) {
        addPendingChange { updateCity(city) }
    }

    fun setPendingCountry(country: CountryEntity?) {
        addPendingChange { updateCountry(country) }
    }

    fun setPendingEmailOptIn(optIn: Boolean) {
        addPendingChange { updateEmailOptIn(optIn) }
    }

    fun setPendingEmergencyEmail(email: String?) {
        addPendingChange { updateEmergencyEmail(email) }
    }

    fun setPendingEmergencyName(name: String?) {
        addPendingChange { updateEmergencyName(name) }
    }

    fun setPendingEmergencyPhone(phone: String?) {
        addPendingChange { updateEmergencyPhone(phone) }
    }

    fun setPendingEmergencyRelationship(relationship: String?) {
        addPendingChange { updateEmergencyRelationship(relationship) }
    }

    /**
     * The first and last name setters take non-null strings, while most of the other text setters
     * accept null.
     */
    fun setPendingFirstName(firstName: String) {
        addPendingChange { updateFirstName(firstName) }
    }

    fun setPendingGender(gender: GenderOption?) {
        addPendingChange { updateGender(gender) }
    }

    fun setPendingHomePhone(phone: String?) {
        addPendingChange { updateHomePhone(phone) }
    }

    fun setPendingLastName(lastName: String) {
        addPendingChange { updateLastName(lastName) }
    }

    /**
     * The waiver agreement goes through the same reducer path as the plain text fields.
     */
    fun setPendingLiabilityWaiverAgreement(value: LiabilityWaiverAgreementState) {
        addPendingChange { updateLiabilityWaiverAgreement(value) }
    }

    fun setPendingMiddleName(middleName: String?) {
        addPendingChange { updateMiddleName(middleName) }
    }

    fun setPendingProvince(province: AutoCompleteItem?) {
        addPendingChange { updateProvince(province) }
    }

    fun setPendingReferralType(referralType: ReferralOption?) {
        addPendingChange { updateReferralType(referralType) }
    }

    fun setPendingWorkPhone(phone: String?) {
        addPendingChange { updateWorkPhone(phone) }
    }

    /**
     * Like every setter here, this only queues the change; nothing is saved until save or
     * publishUpdates runs.
     */
    fun setPendingZip(zip: String?) {
        addPendingChange { updateZip(zip) }
    }
    // end region
}
