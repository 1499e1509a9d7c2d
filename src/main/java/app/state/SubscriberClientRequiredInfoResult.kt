/*
 * Derives setup needs from a billing check, a required-fields check and a profile-creation
 * permission.
 */
package app.state

import app.client.profile.AllowCreateSubscriberClientProfileResult

data class SubscriberClientRequiredInfoResult(
    val hasBillingInfo: Boolean,
    val hasRequiredFields: Boolean,
    val canCreateProfile: AllowCreateSubscriberClientProfileResult
) {
    val missingBillingInfo = !hasBillingInfo

    /**
     * needsProfileCreation and needsManualSetup never hold together, and both are false once
     * required fields exist; for example, missing fields with creation allowed gives true here and
     * false below.
     */
    val needsProfileCreation = !hasRequiredFields && canCreateProfile.allowCreateSubscriberClientProfile

    val needsManualSetup = !hasRequiredFields && !canCreateProfile.allowCreateSubscriberClientProfile

    companion object {
        /**
         * Every check is false, so missingBillingInfo is true.
         */
        @JvmStatic
        val DEFAULT = SubscriberClientRequiredInfoResult(
            hasBillingInfo = false,
            hasRequiredFields = false,
            canCreateProfile = AllowCreateSubscriberClientProfileResult(true, null, null)
        )
    }
}
