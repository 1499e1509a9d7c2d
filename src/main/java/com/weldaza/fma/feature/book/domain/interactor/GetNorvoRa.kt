/*
 * Produces a stream of NorvoRa display and booking flags by merging the selected gym info with the
 * site settings. Most flags are copied straight from the gym info's norvoRa block, while
 * showSubstituteInRed and classSignInWindowMin come from the site settings instead. A new value is
 * emitted whenever either source emits, once both have produced at least one value.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import app.model.FitmetrixInfo
import app.model.UseCase2
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo2
import com.weldaza.fma.feature.location.domain.interactor.fitmetrix
import com.weldaza.fma.feature.location.domain.interactor.norvoRa
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Interactor for retrieving [NorvoRa].
 */
class GetNorvoRa(
    private val getSelectedGymInfo: GetGymInfo2,
    private val getSiteSettings: GetSiteSettings
) : UseCase2<Unit, NorvoRa> {
    override fun invoke(param: Unit?): Flow<NorvoRa> {
        // The lambda parameter named apiResponseOk holds the gym info value, read for every field
        // except the two taken from site settings.
        return combine(getSelectedGymInfo(), getSiteSettings()) { apiResponseOk, siteSettings ->
            NorvoRa(
                showSubstituteInRed = siteSettings.substituteInRed,
                showBookMultiple = apiResponseOk.norvoRa.showBookMultiple,
                showClassRoom = apiResponseOk.norvoRa.showClassRoom,
                showInstructor = apiResponseOk.norvoRa.showInstructor,
                showClassDuration = apiResponseOk.norvoRa.showClassDuration,
                showClassCapacity = apiResponseOk.norvoRa.showClassCapacity,
                enableClassBooking = apiResponseOk.norvoRa.enableClassBooking,
                enableAddToCalendar = apiResponseOk.norvoRa.enableAddToCalendar,
                enableBuy = apiResponseOk.norvoRa.enableBuy,
                enableEnrollmentBooking = apiResponseOk.norvoRa.enableEnrollmentBooking,
                classSignInWindowMin = siteSettings.classSignInWindowMin,
                fitmetrixSettings = when (val fitmetrixInfo = apiResponseOk.fitmetrix) {
                    // The when covers the two FitmetrixInfo cases, mapping Disabled to Disabled
                    // and copying the button label and URL template of Enabled into the settings.
                    FitmetrixInfo.Disabled -> FitmetrixSettings.Disabled
                    is FitmetrixInfo.Enabled -> FitmetrixSettings.Enabled(
                        buttonLabel = fitmetrixInfo.buttonLabel,
                        integrationUrlTemplate = fitmetrixInfo.integrationUrlTemplate
                    )
                }
            )
        }
    }
}
