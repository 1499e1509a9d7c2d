/*
 * Builds the MORE tab items as a flow that emits one list per collection. It loads the selected
 * profile, login status and selected gym, then reads flags from the gym's POS configuration to
 * decide which optional sections to include. Calls run one after another inside the flow builder,
 * so nothing executes until the flow is collected. An exception from any lookup ends the flow with
 * no emission. Conditional entries come first, and the fixed entries follow them.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.ProfileState
import app.obvonia.formatDisplayName
import app.obvonia.formatFirstName
import app.obvonia.formatFullName
import app.obvonia.formatLastName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import model.LocationRequest
import menu.UserState
import app.model.UseCase2
import app.state.HomeState

/**
 * Computes the ordered list of [HomeState] items for the MORE tab.
 *
 * Section order:
 * 1. Barcode/Profile header (connect user with a profile only)
 * 2. Default tab (not connect user)
 * 3. Promo tabs (when promo groups are enabled)
 * 4. Perkville (connect user + perkville enabled)
 * 5. Reviews (when reviews enabled AND master location ID available)
 * 6. Location Info (always)
 * 7. Notifications (always)
 * 8. Settings (always)
 * 9. Sign Out (connect user only)
 */
class GetMoreTabItems(
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getLocationMode: GetLocationMode,
    private val getPrimarySubscriberClientCheckInId: GetPrimarySubscriberClientCheckInId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getMasterLocationId: GetMasterLocationId,
    private val getPromoGroups: GetPromoGroups,
): UseCase2<Unit, List<HomeState>> {
    /**
     * The Unit parameter is ignored. Each collection repeats every lookup and emits exactly one
     * list.
     */
    override fun invoke(param: Unit?): Flow<List<HomeState>> =
        flow {
            val connectUserProfile = getSelectedConnectUserProfile.loadSelectedUserProfile()
            // Only AUTHENTICATED counts as a connect user. Any other status produces the guest
            // layout: DefaultTab, no Perkville and no Sign Out.
            val isConnectUser = getUserLoginStatus() == LoginStatus.AUTHENTICATED

            val location = getSelectedGymInfo()
            val posConfig = location.posViewModelState()

            val items = buildList {
                // An authenticated user whose profile is null gets no header. That user also gets
                // no DefaultTab, because that branch needs a non-connect user, but still gets
                // Perkville and Sign Out.
                if (isConnectUser && connectUserProfile != null) {
                    // The check-in id is fetched only when the POS config reports a primary
                    // subscriber. Otherwise subscriberClientCheckInId is null in the header state.
                    val primarySubscriberId = if (posConfig.hasPrimarySubscriber())
                        getPrimarySubscriberClientCheckInId()
                    else
                        null

                    val userState = UserState.LoggedInUserState(
                        ProfileState(
                            displayName = connectUserProfile.formatDisplayName(),
                            fullName = connectUserProfile.formatFullName(),
                            profileImageUrl = connectUserProfile.profileImageUrl,
                            firstName = connectUserProfile.formatFirstName(),
                            lastName = connectUserProfile.formatLastName(),
                            email = connectUserProfile.username,
                        ),
                        subscriberClientCheckInId = primarySubscriberId,
                    )
                    val barcodeFormat = posConfig.barcodeFormat()
                    // first() suspends until the location mode emits, then takes only that value.
                    // A later mode change does not update a list that was already emitted.
                    val singleLocation = getLocationMode().first().isSingleLocation

                    // The location name is only shown when more than one location is available
                    add(
                        if (singleLocation)
                            HomeState.UserBarcode(
                                userState = userState,
                                barcodeFormat = barcodeFormat,
                            )
                        else
                            HomeState.UserBarcode(
                                userState = userState,
                                barcodeFormat = barcodeFormat,
                                locationName = location.contact?.title,
                            )
                    )
                }

                if (!isConnectUser) {
                    add(HomeState.DefaultTab)
                }

                if (posConfig.hasPromoGroups()) {
                    // Adds one WhatsHot item per promo group, in the order returned. An empty
                    // result adds nothing, even when promo groups are enabled.
                    getPromoGroups().forEach { entity ->
                        add(HomeState.WhatsHot(entity))
                    }
                }

                if (isConnectUser && posConfig.hasPerkville()) {
                    add(HomeState.PerkvilleTab)
                }

                // The master location id is resolved only when reviews are enabled, so the lookup
                // is skipped entirely otherwise.
                if (posConfig.hasReviews()) {
                    val masterLocationId = getMasterLocationId.resolveLocationId(
                        LocationRequest(
                            siteId = location.siteId,
                            siteLocationId = location.siteLocationId,
                        )
                    )

                    // Only a positive id adds the tab. For example, a resolved id of 42 adds
                    // ReviewsTab, while 0 or a negative value leaves it out.
                    if (masterLocationId > 0) {
                        add(HomeState.ReviewsTab)
                    }
                }

                // Location Info and Notifications are added for every user, whatever the login
                // status or POS flags.
                add(HomeState.LocationInfoTab)
                add(HomeState.NotificationsTab)

                add(HomeState.SettingsTab)

                // Appended after Settings, so Sign Out is always the last item for a connect user.
                if (isConnectUser) {
                    add(HomeState.SignOutTab)
                }
            }

            // The list is complete before it is emitted, so collectors never see a partially built
            // list.
            emit(items)
        }
}
