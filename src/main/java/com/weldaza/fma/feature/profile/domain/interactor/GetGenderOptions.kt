/*
 * Loads the gender choices for the selected location, or none when the gender field is turned off.
 * A request is built from the location and the param's flags, and the required fields are checked
 * before the repository is asked. A forced refresh sends the read to the remote source.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.android.volley.VolleyError
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.core.ResponseErrorConverter
import model.GenderOption
import app.model.UseCase
import app.repository.ClientSource
import repository.GenderOptionsRepository
import request.GenderOptionsParam
import request.GenderOptionsRequest

class GetGenderOptions(
    private val getSelectedLocation: GetSelectedLocation,
    private val genderOptionsRepository: GenderOptionsRepository,
    private val getFallbackGenderOption: GetFallbackGenderOption,
    private val volleyErrorParser: ResponseErrorConverter,
    private val getRequiredFields: GetRequiredSubscriberProfileFields
) : UseCase<GenderOptionsParam?, List<GenderOption>> {

    override suspend operator fun invoke(param: GenderOptionsParam?): List<GenderOption> {
        // A null param fails here with no message, before any location lookup.
        if (param == null) throw IllegalArgumentException()
        val location = getSelectedLocation.asSuspending()
        val request = GenderOptionsRequest(
            locationId = location.locationId.toInt(),
            isAddUser = param.isAddUser,
            isClientAdmin = param.isClientAdmin,
            squareRegisters = listOf()
        )
        // The required-fields check sits inside the try, so a VolleyError it throws gets the same
        // fallback handling as one from the repository.
        try {
            val requiredFields = getRequiredFields()
            return if (!requiredFields.isGenderEnabled) {
                emptyList()
            } else genderOptionsRepository.getGenderOptions(
                request,
                if (param.isForceRefresh) ClientSource.Remote else null
            )
        } catch (error: VolleyError) {
            // Fall back when the server reports that a user is required
            volleyErrorParser.toResponseError(error)?.let {
                // The code 105 or that exact message text is enough on its own to trigger the
                // fallback, and the result is then a list with one element.
                if (it.errorCode == 105 || it.message == "User is required.") {
                    return listOf(getFallbackGenderOption())
                }
            }
            // Errors that cannot be parsed, or that match neither test, reach the caller
            // unchanged. Exceptions other than VolleyError are never caught here.
            throw error
        }
    }

    companion object
}
