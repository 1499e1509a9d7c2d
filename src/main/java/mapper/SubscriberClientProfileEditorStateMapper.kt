/*
 * Fills the client profile editor from a saved profile and looks up gender and referral options by
 * text. map wraps every value in a ProfileField.Entry. It takes the gender and referral options
 * already chosen, which the two finders can pick from a list of options by their value.
 */
package mapper

import app.model.ReferralOption
import app.model.SubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.UserRegion
import com.weldaza.fma.feature.profile.domain.toLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import model.GenderOption

/** The client profile form as a saved profile fills it. */
object SubscriberClientProfileEditorStateMapper {
    /**
     * Country and state come from the region argument, not the profile. Email opt-in is true only
     * when marketingOptIn is exactly true, so null means off. A null gender or referral option
     * gives an entry holding null.
     */
    fun map(
        source: SubscriberClientProfile,
        userRegion: UserRegion,
        referralOption: ReferralOption?,
        genderOption: GenderOption?,
    ) = SubscriberClientProfileEditorState(
        liabilityWaiver = ProfileField.Entry(source.isLiabilityWaiverAgreed.toLiabilityWaiverAgreementState()),
        addressLine1 = ProfileField.Entry(source.address),
        birthDate = ProfileField.Entry(source.birthDate),
        postalCode = ProfileField.Entry(source.postalCode),
        city = ProfileField.Entry(source.city),
        country = ProfileField.Entry(userRegion.country),
        emergencyContactEmail = ProfileField.Entry(source.emergencyContactEmail),
        emergencyContactName = ProfileField.Entry(source.emergencyContactName),
        emergencyContactPhone = ProfileField.Entry(source.emergencyContactPhone),
        emergencyContactRelationship = ProfileField.Entry(source.emergencyContactRelationship),
        firstName = ProfileField.Entry(source.firstName),
        gender = ProfileField.Entry(genderOption),
        homePhone = ProfileField.Entry(source.homePhone),
        mobilePhone = ProfileField.Entry(source.mobilePhone),
        referredBy = ProfileField.Entry(referralOption),
        stateProvince = ProfileField.Entry(userRegion.region),
        emailOptIn = ProfileField.Entry(source.marketingOptIn == true),
        workPhone = ProfileField.Entry(source.workPhone),
        lastName = ProfileField.Entry(source.lastName),
        pronouns = ProfileField.Entry(source.pronouns),
    )
}

/**
 * Matching ignores case, so "female" finds an option valued "Female". When values repeat, the
 * first match wins; with no match the result is null.
 */
object GenderOptionMapper {
    /** The option whose value is [gender] (any case). */
    fun find(options: List<GenderOption>, gender: String): GenderOption? =
        options.firstOrNull { it.value.equals(gender, ignoreCase = true) }
}

/**
 * Finds a referral option with the same case-insensitive, first-match lookup as the gender finder,
 * returning null when nothing matches.
 */
object ReferralOptionMapper {
    fun find(options: List<ReferralOption>, referredBy: String): ReferralOption? =
        options.firstOrNull { it.value.equals(referredBy, ignoreCase = true) }
}
