package com.weldaza.fma.feature.location.domain.interactor

import app.model.FitmetrixInfo
import com.weldaza.fma.core.data.remote.model.GymInfo
import credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The selected studio's gym info (as the session keeps it), read for its class settings. */
class GetGymInfo2(private val credentialsManager: CredentialsManager) {
    operator fun invoke(): Flow<GymInfo> = flow { emit(checkNotNull(credentialsManager.gymInfo) { "No studio selected" }) }
}

/** What the studio's settings let the class screens show and do. */
data class GymClassSettings(
    val showBookMultiple: Boolean,
    val showClassRoom: Boolean,
    val showInstructor: Boolean,
    val showClassDuration: Boolean,
    val showClassCapacity: Boolean,
    val enableClassBooking: Boolean,
    val enableAddToCalendar: Boolean,
    val enableBuy: Boolean,
    val enableEnrollmentBooking: Boolean,
)

val GymInfo.norvoRa: GymClassSettings
    get() = GymClassSettings(
        showBookMultiple = settings?.recurringReservations == true,
        showClassRoom = settings?.hideClassRoomInformation != true,
        showInstructor = settings?.instructorNameAvailable == true,
        showClassDuration = settings?.classDurationAvailable == true,
        showClassCapacity = settings?.spaceInClassAvailable == true,
        enableClassBooking = settings?.allowMobileSignUp == true,
        enableAddToCalendar = settings?.disableAddToCalendar != true,
        enableBuy = settings?.enableBuyServicesTab == true,
        enableEnrollmentBooking = settings?.allowWorkshopsSignUp == true,
    )

/** The studio's Fitmetrix integration: its live-edit schedule link and button, when live edit is on. */
val GymInfo.fitmetrix: FitmetrixInfo
    get() {
        val url = liveEdit?.fitmetrixUrl
        return if (settings?.enableLiveEdit == true && !url.isNullOrBlank()) {
            FitmetrixInfo.Enabled(liveEdit?.buttonName.orEmpty(), url)
        } else {
            FitmetrixInfo.Disabled
        }
    }
