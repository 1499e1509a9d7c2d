package com.weldaza.fma.feature.familyaccounts.presentation

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.BookingProperties
import analytics.CategoryNames
import analytics.EventLabels
import analytics.EventTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import androidx.lifecycle.viewModelScope
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbKey
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbStatus
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.RelatedUserIdentityInfoUpdater
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.obvonia.toFamilyAccountItem
import request.RelatedUserIdentityInfoParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import params2.GetConnectUserProfileParam
import params2.GetPrimaryConnectUserProfileParam

/**
 * A ViewModel that manages user accounts and operations related to family accounts.
 * Contains `custodianUser` and `selectedUser` liveData fields.
 */
class UserViewModel(
    // Login status
    private val getUserLoginStatus: GetUserLoginStatus,
    // Primary Connect user profile
    private val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    private val getConnectUserProfile: GetConnectUserProfile,
    // Interactor for set selected Connect user profile.
    private val setSelectedConnectUserProfile: SetSelectedConnectUserProfile,
    // Interactor to get related users
    private val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo,
    // Interactor for reading the selected related user
    private val getSelectedRelatedUserIdentityInfo: FamilyAppointmentGateway,
    // Interactor for storing the selected related user
    private val setSelectedRelatedUserIdentityInfo: RelatedUserIdentityInfoUpdater,
    // Interactor for loading the selected user information.
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    // Interactor for loading primary user information.
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo
) : ViewModel() {
    /**
     * Related users only; the primary user is kept apart and put first in familyAccounts.
     */
    private val _relatedUsers = MutableLiveData<List<ConnectUserProfileInfo.ConnectUserEntry>>()

    // Flag for whether there are related users
    val hasRelatedUsers: LiveData<Boolean> = _relatedUsers.map { it.isNotEmpty() }

    private val _familyAccounts = MutableLiveData<List<FamilyAccountSelection>>()
    val familyAccounts: LiveData<List<FamilyAccountSelection>> = _familyAccounts

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    val selectedUser: LiveData<FamilyAccountSelection?> =
        _familyAccounts.map { users -> users.firstOrNull { it.isSelected } }

    /**
     * The first entry, which is always the primary user once loaded.
     */
    val custodianUser: LiveData<FamilyAccountSelection?> =
        _familyAccounts.map { users -> users.firstOrNull() }

    /**
     * Selected user's first name, set only while there are related users
     */
    val selectedUserFirstNameIfHasRelatedUsers = MediatorLiveData<String>().apply {
        var selectedFirstName: String? = null
        var isRelatedUsersPresent = false

        // Either source can change first, so both recompute from the latest of the two values; the
        // name is null whenever there are no related users.
        fun firstNameIfHasRelatedUsers() = if (isRelatedUsersPresent) selectedFirstName else null

        addSource(hasRelatedUsers) { hasRelated ->
            isRelatedUsersPresent = hasRelated
            value = firstNameIfHasRelatedUsers()
        }

        addSource(selectedUser) { user ->
            selectedFirstName = user?.displayName
            value = firstNameIfHasRelatedUsers()
        }
    }

    /**
     * Emits once each time a dialog is requested
     */
    private val _showDialog = OneShotMutableLiveData<Boolean>()
    val showDialog: LiveData<Boolean> = _showDialog
    private val _errors = OneShotMutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = _errors

    val loginStatus: Flow<LoginStatus> get() = getUserLoginStatus.observeLoginStatus()
    val isLoggedIn: Boolean get() = getUserLoginStatus.isLoggedIn()

    val selectedUserUsername: String?
        get() = getPrimaryUserIdentityInfo.get()?.displayName

    val selectedUserInfoName: String?
        get() = getSelectedUserIdentityInfo.get()?.displayName

    val selectedUserIdentityId: IdentityUserId?
        get() = getSelectedUserIdentityInfo.get()?.identityUserId

    /** The user a booking is for. */
    fun userInfo(): LiveData<FamilyAccountSelection?> = selectedUser

    /** Whether a user is signed in. */
    fun subscribed(): LiveData<Boolean> = loginStatus.map { it == LoginStatus.AUTHENTICATED }.asLiveData()

    init {
        loginStatus
            .onEach { status ->
                when (status) {
                    // Any status other than AUTHENTICATED empties both lists.
                    LoginStatus.AUTHENTICATED -> getAllUsers()
                    else -> clearUsers()
                }
            }
            .launchIn(viewModelScope)
    }

    private var isLoadingAllUsers = false
    private var allUsersJob: Job? = null

    /**
     * Loads the profile of the given user, if any, and stores it as the selected Connect user profile
     */
    private suspend fun setSelectedConnectUserProfile(selectedUserId: IdentityUserId?) {
        // A null id skips the lookup and stores a null profile.
        val selectedUser =
            selectedUserId?.let {
                getConnectUserProfile.asSuspending(
                    GetConnectUserProfileParam(
                        identityUserId = it,
                        forceRefresh = false
                    )
                )
            }

        setSelectedConnectUserProfile.saveSelectedProfile(selectedUser)
    }

    /**
     * Resets family account data when the user is not authenticated
     */
    private fun clearUsers() {
        // Cancelling first stops a pending load from filling the lists again after they are
        // emptied.
        allUsersJob?.cancel()
        isLoadingAllUsers = false
        _relatedUsers.value = emptyList()
        _familyAccounts.value = emptyList()
    }

    private fun getAllUsers() {
        // Guards against overlapping loads, since every AUTHENTICATED emission and every refresh
        // calls this. The flag is cleared only by the first combined emission, by the catch below,
        // or by clearUsers, so a call made while a load is pending does nothing.
        if (isLoadingAllUsers) {
            return
        }
        isLoadingAllUsers = true

        allUsersJob?.cancel()
        allUsersJob = getPrimaryConnectUserProfile(
            GetPrimaryConnectUserProfileParam(forceRefresh = true)
        ).catch { error ->
            if (isLoggedIn) {
                // Errors are reported only while still logged in, so a load that fails during
                // sign-out shows nothing.
                _errors.value = error
            }
            // The flag is reset here because a flow that fails in catch completes without
            // emitting, and combine then never emits, so the reset further down would not run.
            isLoadingAllUsers = false
            setLoading(false)
        }.combine(
            getRelatedUserIdentityInfo.observeRelatedUsers().catch { emit(emptyList()) }
        ) { primaryUser, relatedUsers ->
            _relatedUsers.value = relatedUsers
            // The primary user is always first; custodianUser and the fallback selection both rely
            // on that order.
            listOf(
                primaryUser.toFamilyAccountItem()
            ) + relatedUsers.map { it.toFamilyAccountItem() }
        }.combine(
            getSelectedRelatedUserIdentityInfo.observeSelectedRelatedUser().catch { emit(null) }
        ) { users, selectedIdentityId ->
            val selectedId = users.firstOrNull { user ->
                user.identityUserId == selectedIdentityId?.identityUserId
            }?.identityUserId ?: users[0].identityUserId

            // A stored selection that is null or matches no listed user falls back to the first
            // entry, the primary user, so with distinct ids exactly one account is marked
            // selected. users is never empty because the primary user is always listed.
            _familyAccounts.value = users.map { user ->
                user.copy(isSelected = user.identityUserId == selectedId)
            }
            // The flow keeps running after this, so later changes to related users or the stored
            // selection rebuild the list while the loading flag stays clear.
            isLoadingAllUsers = false
            setLoading(false)
        }.launchIn(viewModelScope)
    }

    /**
     * Assigns the selected user based on the provided user ID.
     * If the ID differs from the currently selected user, stores the matching related user
     * and the user's profile as selected. Then tracks a completed user event.
     *
     * @param userId [IdentityUserId] of the user to select.
     * @param region [String] representing feature region.
     */
    fun selectUser(userId: IdentityUserId?, region: String?) {
        setLoading(true)
        viewModelScope.launch {
            // Storage is only written when the selection changes, but the completed event below is
            // tracked either way.
            if (userId != selectedUser.value?.identityUserId) {
                // This is null when userId is the primary user or matches no related user, and
                // that null is what gets stored as the selected related user.
                val currentUser = _relatedUsers.value?.firstOrNull { user ->
                    user.identityUserId == userId
                }
                setSelectedRelatedUserIdentityInfo(
                    RelatedUserIdentityInfoParams(currentUser)
                )
                setSelectedConnectUserProfile(userId)
            }

            trackUserEvent(
                region = BreadcrumbLevel.requireValue(region ?: "not-defined"),
                status = ActionStatus.completed
            )
            setLoading(false)
        }
    }

    /**
     * Logs the selected family member event with region, status, and action details.
     *
     * @param region [String] representing the feature region driving the event
     * @param status [String] representing the event status
     */
    fun trackUserEvent(region: BreadcrumbLevel, status: BreadcrumbStatus) {
        val contextValues = mutableMapOf<BreadcrumbKey, Any>()
        // Add family accounts size to context values
        contextValues[BookingProperties.numberOfFamilyMembersKey] = familyAccounts.value?.size ?: 0
        // Add whether the selected member is dependent to context values
        contextValues[BookingProperties.isDependentKey] = selectedUser.value != custodianUser.value

        EventTracker.logFeatureOnScreen(
            name = EventLabels.selectFamilyMember,
            feature = CategoryNames.familyAccounts,
            region = region,
            screen = AnalyticsParams.familyMemberScreen.screen,
            action = ActionNames.select,
            status = status,
            additionalAttributes = contextValues
        )
    }

    /**
     * Tracks a family member event for the given region and status
     */
    fun trackStatusEvent(region: String, status: String) {
        // Raw strings are converted with requireValue before tracking.
        trackUserEvent(BreadcrumbLevel.requireValue(region), BreadcrumbStatus.requireValue(status))
    }

    fun setLoading(isLoading: Boolean) {
        this._isLoading.value = isLoading
    }

    fun refresh() {
        // If a load is already running, getAllUsers returns at once and the running load clears
        // this flag when it emits.
        setLoading(true)
        getAllUsers()
    }

    fun requestDialog(){
        // One-shot, so each request shows the dialog once.
        _showDialog.setValue(true)
    }

    private var redirectAfterLogin = false

    /** Whether the screen that asks the user to sign in should come back to them once signed in. */
    fun setRedirectAfterLogin(redirect: Boolean) {
        redirectAfterLogin = redirect
    }

    private val refreshRequired = MutableLiveData(false)

    /** Whether the screens that list classes should load them again (a booking of the user changed). */
    fun shouldRefresh(): LiveData<Boolean> = refreshRequired

    fun setShouldRefresh(refresh: Boolean) {
        refreshRequired.value = refresh
    }
}
