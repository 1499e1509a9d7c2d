/*
 * Runs the splash start-up sequence as a state machine. Each ProgressState subtype holds the
 * result of one step, and runStep maps it to the next step. That step yields either the following
 * ProgressState or a CompleteState carrying an AuthState. invoke picks a starting point in the
 * shared stateFlow from the given Params, then performSteps collects that flow until a complete
 * state is captured and returns its AuthState. Every CompleteState built here keeps the state it
 * came from, so a later FromLatestState call can resume there. siteId and locationId, set through
 * setSelectedIds, steer which gym fetchLocations picks, while gymIdStorage and credentialsManager
 * are filled with gym, location and site data along the way.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import auth.AuthState
import auth.Effect
import app.breadcrumbs2.ActionStatus
import com.weldaza.fma.core.domain.WapVersionStateEntity
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetLocationById
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.LocationListInteractor
import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetLegacyLocations
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import credentials.CredentialsManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import app.mapper2.SelectedLocationMapper
import app.mapping2.LocationMapper
import app.model.CheckUserEntity
import app.model.Location3
import model.SiteAndLocationInfo
import app.model.UseCase
import app.repository.UserLogoutReportingService
import navigationrequest.LocationsRequest
import sitesettings.GetSiteSettingsParam as SiteSettingsParam
import storage.GymIdStorage

/**
 * Combines the injected interactors into one use case that returns an AuthState. Its progress
 * lives in stateFlow, so consecutive calls share and continue the same run.
 */
class InitializeApplicationData(
    internal val checkUserApi: GetLocationById,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getAnonymousToken: GetAnonymousToken,
    private val refreshAccessToken: RefreshAccessToken,
    internal val getPrimaryConnectUserProfile: GetPrimaryConnectUserProfile,
    internal val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    internal val logoutUser: LogoutUser,
    internal val getWapLocations: LocationListInteractor,
    internal val gymIdStorage: GymIdStorage,
    internal val getGymInfo: GetGymInfo,
    internal val getMasterLocationId: GetMasterLocationId,
    internal val getLegacyLocations: GetLegacyLocations,
    internal val getSiteSettings: GetSiteSettings,
    internal val credentialsManager: CredentialsManager,
    internal val storeLegacyInfo: StoreLegacyInfo,
    internal val updateRemoteConfig: RemoteConfigInteractor,
    internal val getRelatedUserIdentityInfo: GetRelatedUserIdentityInfo,
    internal val userLogoutReportingService: UserLogoutReportingService
) : UseCase<InitializeApplicationData.Params, AuthState> {

    /**
     * Holds the latest step state. invoke writes the starting point here and performSteps collects
     * from it. Because it is a StateFlow, a collector gets the current value first, and assigning
     * a value equal to the current data-class state does not emit again.
     */
    internal val stateFlow = MutableStateFlow<InitializationState>(
        InitializationState.ProgressState.UninitializedState(ignoreDeprecatedVersionCheck = false)
    )

    /**
     * Selected site Id and location Id are what customer would like to go to after the process is
     * complete. When the locations are fetched and both IDs are set, the location matching them
     * provides the selected gym ID. Both values are reset afterwards.
     *
     * INPUT - setSelectedIds -> updating => RESULT - fetchLocations -> selecting
     */
    internal var siteId: Long = 0
    /**
     * Zero means unset. fetchLocations looks for a match only when both siteId and locationId are
     * non-zero.
     */
    internal var locationId: Long = 0

    /**
     * @param [ignoreDeprecatedVersionCheck] flag to check against
     * [CheckUserEntity.wapVersionStateEntity]
     *
     * At Splash there are several steps that occur.
     * 1) Update remote config to validate app
     * 2) CheckUser API to validate site
     * 3) Fetch Locations
     * 4) Check for valid selected location
     * 5) Validate user authentication
     * 6) Fetch primary location
     */
    sealed class Params(open val ignoreDeprecatedVersionCheck: Boolean) {
        /**
         * Used by invoke when it is called with a null param, so a plain call resumes from the
         * current state without ignoring the deprecated-version check.
         */
        companion object {
            val fromLatest = FromLatestState(ignoreDeprecatedVersionCheck = false)
        }

        /**
         * Forces a restart from UninitializedState, whatever the current state is.
         */
        data class FromInitialState(override val ignoreDeprecatedVersionCheck: Boolean = false) :
            Params(ignoreDeprecatedVersionCheck)

        /**
         * Resumes from the current state. A non-ready CompleteState is rolled back to its previous
         * step first.
         */
        data class FromLatestState(override val ignoreDeprecatedVersionCheck: Boolean = false) :
            Params(ignoreDeprecatedVersionCheck)

        /**
         * Carries a gym chosen by the caller into the run, either by patching a LocationListState
         * or through gymIdStorage.
         */
        data class GymIdParams(
            val selectedGymId: Long,
            override val ignoreDeprecatedVersionCheck: Boolean = false
        ) : Params(ignoreDeprecatedVersionCheck) {
            /**
             * The printed label is WithSelectedLocation, not the class name, so logs show that
             * text for this case.
             */
            override fun toString(): String =
                "WithSelectedLocation(selectedGymId=$selectedGymId, ignoreDeprecatedVersionCheck=$ignoreDeprecatedVersionCheck)"
        }
    }

    /**
     * Every ProgressState is an input that runStep can act on, while CompleteState ends a run.
     */
    sealed class InitializationState {
        sealed class ProgressState : InitializationState() {
            /** Incoming state */
            data class UninitializedState(
                val ignoreDeprecatedVersionCheck: Boolean,
            ) : ProgressState() {
                override fun toString(): String =
                    "Uninitialized(ignoreDeprecatedVersionCheck=$ignoreDeprecatedVersionCheck)"
            }

            data class RemoteConfigState(
                val ignoreDeprecatedVersionCheck: Boolean,
            ) : ProgressState() {
                override fun toString(): String =
                    "RemoteConfig(ignoreDeprecatedVersionCheck=$ignoreDeprecatedVersionCheck)"
            }

            /** Result of the check user API */
            data class ApiUserState(
                val ignoreDeprecatedVersionCheck: Boolean,
                val checkUserEntity: CheckUserEntity
            ) : ProgressState()

            data class LocationListState(
                val locations: List<Location3>,
                val selectedGymId: Long,
                val apiUserState: ApiUserState
            ) : ProgressState() {
                override fun toString(): String =
                    "LocationListState(apiUserState=$apiUserState, locations=${locations.size}, selectedGymId=$selectedGymId)"
            }

            data class SelectedLocationState(
                val selectedLocation: SiteAndLocationInfo,
                val locationListState: LocationListState
            ) : ProgressState() {
                override fun toString(): String =
                    "SelectedLocationState(selectedLocation=${selectedLocation.location.name}," +
                        "${selectedLocation.subscriberId},${selectedLocation.siteId}" +
                        ", locationListState=$locationListState)"
            }

            /**
             * Output of the authentication step, consumed by fetchPrimaryLocation.
             */
            data class UserAuthState(
                val userTokenState: Effect,
                val identityUser: ConnectUserProfileInfo.IdentityUserModel?,
                val selectedLocationState: SelectedLocationState
            ) : ProgressState() {
                /**
                 * These derived values are computed once at construction from the nested states,
                 * so they reflect the state objects passed in at that moment.
                 */
                val tokenState: Effect = userTokenState
                val locations: List<Location3> = selectedLocationState.locationListState.locations
                val selectedGymId: Long = selectedLocationState.locationListState.selectedGymId
                val identityUserId: IdentityUserId? = identityUser?.identityUserId
            }
        }

        /**
         * previousStep records the state that produced this result, which lets FromLatestState
         * retry that step.
         */
        data class CompleteState(val initState: AuthState, val previousStep: InitializationState) :
            InitializationState() {
            /**
             * Only an AuthState.Ready result counts as ready. invoke resumes any other complete
             * result from previousStep.
             */
            val isReady = initState is AuthState.Ready

            override fun toString(): String = "Complete(initState=$initState, previousStep=$previousStep)"
        }
    }

    /**
     * Picks the state to start from according to [param] and runs the steps until a complete state
     * is reached.
     */
    override suspend fun invoke(param: Params?): AuthState {
        // A null param falls back to Params.fromLatest.
        when (val incomingParams = param ?: Params.fromLatest) {
            is Params.FromInitialState -> {
                stateFlow.value =
                    InitializationState.ProgressState.UninitializedState(incomingParams.ignoreDeprecatedVersionCheck)
            }
            is Params.FromLatestState -> {
                // Accepting the deprecated version restarts from the beginning so that remote
                // config and the check user step run again with the flag set to true.
                val previousState = if (incomingParams.ignoreDeprecatedVersionCheck) {
                    InitializationState.ProgressState.UninitializedState(incomingParams.ignoreDeprecatedVersionCheck)
                } else {
                    val currentState = stateFlow.value.let {
                        // A non-ready result is rolled back one step so that step runs again. For
                        // example, Cancelled from checkApiUser goes back to its RemoteConfigState.
                        // A ready CompleteState or any ProgressState is kept as it is.
                        if (it is InitializationState.CompleteState && it.isReady.not()) {
                            it.previousStep
                        } else {
                            it
                        }
                    }
                    currentState
                }
                stateFlow.value = previousState
            }
            is Params.GymIdParams -> {
                stateFlow.value = stateFlow.value.let {
                    when (it) {
                        is InitializationState.ProgressState.LocationListState -> {
                            // copy keeps the fetched locations and apiUserState, so the run
                            // continues at fetchSelectedLocation without fetching the list again.
                            it.copy(selectedGymId = incomingParams.selectedGymId)
                        }
                        else -> {
                            // In any other state the gym id is saved first, so fetchLocations
                            // later reads it from gymIdStorage.selectedGymId unless a
                            // setSelectedIds match overrides it, and the run restarts from the
                            // beginning.
                            gymIdStorage.save(incomingParams.selectedGymId)
                                InitializationState.ProgressState.UninitializedState(incomingParams.ignoreDeprecatedVersionCheck)
                        }
                    }
                }
            }
        }

        // Waits for the whole chain of steps and returns only the AuthState of the final complete
        // state.
        return performSteps().initState
    }

    internal fun resetIds() {
        siteId = 0L
        locationId = 0L
    }

    /**
     * Takes effect only if called before the run reaches fetchLocations, which uses both values
     * and then clears them.
     */
    fun setSelectedIds(siteId: Long, locationId: Long) {
        this.siteId = siteId
        this.locationId = locationId
    }

    private suspend fun fetchAndActivateRemoteConfig(
        state: InitializationState.ProgressState.UninitializedState
    ): Resource2<InitializationState> {
        // The block's result reaches runStep wrapped in a Resource2 by SuspendComposeResult. The
        // ignore flag is passed on unchanged to the check user step.
        return SuspendComposeResult.invoke {
            updateRemoteConfig()
            InitializationState.ProgressState.RemoteConfigState(state.ignoreDeprecatedVersionCheck)
        }
    }

    /**
     * Checks user API to validate configuration and eligibility to use WAP
     */
    private suspend fun checkApiUser(
        state: InitializationState.ProgressState.RemoteConfigState
    ): Resource2<InitializationState> {
        return SuspendComposeResult.invoke {
            val checkUserEntity = checkUserApi()
            // The checks run in order: unregistered gives Idle, then a deprecated version not yet
            // accepted gives Cancelled, then an obsolete version gives Initial. Only when none of
            // these apply does the run move on to fetching locations.
            val newState = if (checkUserEntity.registered.not()) {
                InitializationState.CompleteState(AuthState.Idle, state)
            } else if (
                checkUserEntity.wapVersionStateEntity == WapVersionStateEntity.VERSION_DEPRECATED &&
                state.ignoreDeprecatedVersionCheck.not()
            ) {
                // Deprecated version which has not been accepted yet
                InitializationState.CompleteState(AuthState.Cancelled, state)
            } else if (checkUserEntity.wapVersionStateEntity == WapVersionStateEntity.VERSION_OBSOLETE) {
                // Obsolete requires the customer upgrade to newer version
                InitializationState.CompleteState(AuthState.Initial, state)
            } else {
                // Valid version allows customer to use WAP
                InitializationState.ProgressState.ApiUserState(
                    state.ignoreDeprecatedVersionCheck,
                    checkUserEntity
                )
            }

            newState
        }
    }

    /**
     * FetchLocations
     */
    private suspend fun fetchLocations(
        state: InitializationState.ProgressState.ApiUserState
    ): Resource2<InitializationState> {
        return SuspendComposeResult.invoke {
            val locations = getWapLocations.fetchLocations(LocationsRequest())

            // With no locations the run ends with Empty, and siteId and locationId are left set
            // because resetIds is not reached.
            val newState = if (locations.isEmpty()) {
                InitializationState.CompleteState(AuthState.Empty, state)
            } else {

                // Example: after setSelectedIds(5, 12), the location with siteId 5 and locationId
                // 12 supplies its gymId. If no location matches, or either id is 0, the stored
                // selectedGymId is used instead.
                val gymIdValue = if (siteId != 0L && locationId != 0L) {
                    // Locate match and set assigned gym Id value
                    locations.firstOrNull {
                        it.siteId == siteId && it.locationId == locationId
                    }?.gymId ?: gymIdStorage.selectedGymId
                } else {
                    gymIdStorage.selectedGymId
                }

                // Clearing the ids after building the state means a later run falls back to
                // gymIdStorage unless setSelectedIds is called again.
                InitializationState.ProgressState.LocationListState(
                    locations,
                    gymIdValue,
                    state
                ).also {
                    // Reset any values
                    resetIds()
                }
            }

            newState
        }
    }

    /**
     * Resolves the selected gym from [locationListState] and stores its location and site settings.
     */
    private suspend fun fetchSelectedLocation(
        locationListState: InitializationState.ProgressState.LocationListState
    ): Resource2<out InitializationState> {
        return SuspendComposeResult.invoke {
            // Saves gym data to credentials manager as early as possible
            credentialsManager.gyms = locationListState.locations.map {
                LocationMapper.map(it)
            }

            // A single location is always selected, otherwise the selected gym has to be in the list
            var eventualSelectedGymId = locationListState.selectedGymId
            // Example: with one location of gymId 4 and a stored id of 9, gym 4 is selected
            // anyway. With gymIds 3 and 7 and a stored id of 9, no match is found and the id
            // becomes -1.
            if (locationListState.locations.size == 1) {
                eventualSelectedGymId = locationListState.locations.first().gymId
            } else if (
                eventualSelectedGymId == -1L ||
                locationListState.locations.any { it.gymId == eventualSelectedGymId }.not()
            ) {
                // Clears the gym because no match was found
                eventualSelectedGymId = -1L
            }

            // -1 ends the run with Completed, keeping locationListState as the previous step. A
            // GymIdParams call can then supply a gym.
            val newState = when (eventualSelectedGymId) {

                -1L -> {
                    InitializationState.CompleteState(AuthState.Completed, locationListState)
                }
                else -> {
                    // The chosen gym id is saved before the gym info and site settings calls, so
                    // it stays stored even if those calls do not finish.
                    gymIdStorage.save(eventualSelectedGymId)
                    val selectedSite = getGymInfo.invoke(eventualSelectedGymId, true)
                    credentialsManager.selectedLocation = SelectedLocationMapper.map(selectedSite)
                    credentialsManager.selectedLocationSubscriberId =
                        selectedSite.subscriberId.toString()

                    // Site settings are requested for the siteId of the gym info just fetched,
                    // converted to a string, and stored in credentialsManager.
                    val siteSettings = getSiteSettings.asSuspending(
                        SiteSettingsParam(selectedSite.siteId.toString(), true)
                    )
                    credentialsManager.siteSettings = siteSettings
                    InitializationState.ProgressState.SelectedLocationState(
                        selectedSite,
                        locationListState
                    )
                }
            }

            newState
        }
    }

    /**
     * Refreshes the access token of a logged in user when it expired or when [force] is set.
     * The user is logged out when the token cannot be refreshed.
     */
    internal suspend fun maybeRefreshToken(force: Boolean): Effect {
        // Expiry is only checked for a logged-in user, because the && stops the second call for a
        // logged-out one.
        val isLoggedIn = getUserLoginStatus.isUserLoggedIn()
        val isTokenExpired = isLoggedIn && getUserLoginStatus.isAccessTokenExpired()
        if (isTokenExpired) {
            EventTracker.logActionError(
                ActionStatus.failed,
                ScreenNames.app,
                AnalyticsParams.accessToken,
                ActionNames.useAccessToken,
                "Token expired"
            )
        }
        // The anonymous token is requested on every call, before the login result decides the
        // return value.
        getAnonymousToken()
        if (!isLoggedIn) {
            // The result follows this table: logged out gives OpenSettings; logged in with a valid
            // token and no force gives NavigateBack; otherwise a refresh is tried.
            return Effect.OpenSettings
        }
        if (!isTokenExpired && !force) {
            return Effect.NavigateBack
        }
        // A non-null refresh result gives NavigateBack. A null result soft-logs the user out and
        // gives Dismiss.
        return refreshAccessToken()?.let { Effect.NavigateBack } ?: run {
            logoutUser.softLogout()
            Effect.Dismiss
        }
    }

    /**
     * Checks the authentication of the user for the selected location.
     */
    internal suspend fun checkUserAuth(
        apiUserState: InitializationState.ProgressState.SelectedLocationState,
        retryAfterAuthFailure: Boolean
    ): Resource2<InitializationState> {
        // The work is done by InitializeApplicationDataCheckUserAuthClosure2x1, which receives the
        // retry flag, this instance and the selected location state. runStep always passes true.
        return SuspendComposeResult.invoke(
            InitializeApplicationDataCheckUserAuthClosure2x1(retryAfterAuthFailure, this, apiUserState)
        )
    }

    private suspend fun fetchPrimaryLocation(
        state: InitializationState.ProgressState.UserAuthState
    ): Resource2<out InitializationState> {
        // The work is done by InitializeApplicationDataFetchPrimaryLocationClosure2, which
        // receives the auth state and this instance.
        return SuspendComposeResult.invoke(InitializeApplicationDataFetchPrimaryLocationClosure2(state, this))
    }

    /**
     * Runs the step that follows [currentStepState]
     */
    internal suspend fun runStep(
        currentStepState: InitializationState.ProgressState
    ): Resource2<out InitializationState> {
        // This when covers a sealed type and is used as an expression, so adding a ProgressState
        // subtype will not compile until a step is mapped to it here.
        return when (currentStepState) {
            is InitializationState.ProgressState.UninitializedState -> {
                fetchAndActivateRemoteConfig(currentStepState)
            }
            is InitializationState.ProgressState.RemoteConfigState -> {
                checkApiUser(currentStepState)
            }
            is InitializationState.ProgressState.ApiUserState -> {
                fetchLocations(currentStepState)
            }
            is InitializationState.ProgressState.LocationListState -> {
                fetchSelectedLocation(currentStepState)
            }
            is InitializationState.ProgressState.SelectedLocationState -> {
                checkUserAuth(currentStepState, true)
            }
            is InitializationState.ProgressState.UserAuthState -> {
                fetchPrimaryLocation(currentStepState)
            }
        }
    }

    /**
     * Runs the steps starting from the current state until a Complete state is reached
     */
    internal suspend fun performSteps(): InitializationState.CompleteState {
        // Shared with the onEach closure so the takeWhile check can see when a complete state has
        // been captured.
        val finalState = AtomicReference<InitializationState.CompleteState?>()
        val steps = stateFlow
            .onEach(InitializeApplicationDataPerformStepsStepsClosure(finalState, this))
            .takeWhile { finalState.get() == null }
        val emittedStates = steps.toList()
        // If collection ends without a captured complete state, an Error result is built around
        // the last emitted state.
        return finalState.get() ?: InitializationState.CompleteState(
            AuthState.Error(IllegalStateException("No Complete state reached")),
            emittedStates.last()
        )
    }
}
