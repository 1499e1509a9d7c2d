/*
 * Turns the server's list of required client field names into a RequiredFields value by setting
 * one builder flag per recognised name.
 */
package app.mapping2

import app.model.RequiredFields
import com.weldaza.fma.model.GetRequiredClientFieldsResponse
import logging.AppLogger

internal fun GetRequiredClientFieldsResponse.toRequiredFields(): RequiredFields {
    // The raw list is logged under the EditProfile tag before any mapping, including when it is
    // null.
    AppLogger.tag("EditProfile").log("GetRequiredClientFieldsResponse returned $requiredClientFields")
    return when (requiredClientFields) {
        // With no list at all, no flag is set, so build() returns whatever RequiredFieldsBuilder
        // holds by default.
        null -> RequiredFieldsBuilder().build()
        else -> {
            val requiredClientFields = requiredClientFields.orEmpty()
            RequiredFieldsBuilder()
                .apply {
                    // The list is walked from last to first; matching is exact and case-sensitive,
                    // so unknown names or variants such as "city" fall to the else branch and are
                    // ignored, and an empty list gives the same result as a null one.
                    requiredClientFields.reversed()
                        .forEach { field ->
                            when (field) {
                                "City" -> withCity(true)
                                "MiddleName" -> withMiddleName(true)
                                "AddressLine1" -> withAddressLine1(true)
                                "State" -> withState(true)
                                "PostalCode" -> withPostalCode(true)
                                "BirthDate" -> withBirthDate(true)
                                "IsMale" -> withIsMale(true)
                                "ReferredBy" -> withReferredBy(true)
                                "HomePhone" -> withHomePhone(true)
                                "WorkPhone" -> withWorkPhone(true)
                                "MobilePhone" -> withMobilePhone(true)
                                "EmergContact" -> withEmergContact(true)
                                else -> {}
                            }
                        }
                }
                .build()
        }
    }
}
