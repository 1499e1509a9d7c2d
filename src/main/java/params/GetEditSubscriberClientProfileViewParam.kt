/*
 * Gathers the texts, colors, birth-date limits and date formatter that the subscriber client
 * profile editing view needs into one immutable value. The companion's create method reads strings
 * and colors from a Context. The birth-date limits, the formatter and the profile request param
 * are left at their constructor defaults. Everything is read once, when the object is created, so
 * later theme or locale changes do not reach an existing instance.
 */
package params

import android.content.Context

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import app.time.getYearDate
import app.ui.util.getThemeColor

import com.weldaza.infinitefitnesspeninsula.R

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The date defaults are computed when the object is built. An instance made on day D allows birth
 * dates from D minus 120 years up to D, and those limits stay fixed even if the instance outlives
 * that day.
 */
data class GetEditSubscriberClientProfileViewParam(
    val emptyFullName: String,
    @ColorInt val emptyFullNameColor: Int,
    @ColorInt val fullNameColor: Int,
    val fieldRequiredErrorMessage: String,
    val countryRequiredErrorMessage: String,
    val stateRequiredErrorMessage: String,
    val dateInvalidErrorMessage: String,
    val notApplicableText: String,
    val noNetworkErrorHeader: String,
    val noNetworkErrorSubHeader: String,
    val genericErrorMessage: String,
    val getClientProfileParam: GetUserProfileParam = GetUserProfileParam(),
    val minBirthDate: LocalDate = LocalDate.now().minusYears(120),
    val maxBirthDate: LocalDate = LocalDate.now(),
    val birthDateFormatter: DateTimeFormatter = getYearDate(),
) {

    /**
     * Because the companion is named Builder, both create(context) and Builder.create(context)
     * reach the same factory.
     */
    companion object Builder {

        /**
         * Every id has a default, so callers pass only what they want to change.
         * emptyFullNameColorId is a color resource read through ContextCompat, while
         * fullNameColorId is a theme attribute, resolved against the context's theme.
         */
        fun create(
            context: Context,
            @StringRes emptyFullNameId: Int = R.string.edit_profile_missing_name,
            @ColorRes emptyFullNameColorId: Int = R.color.bma_error,
            @AttrRes fullNameColorId: Int = R.attr.primaryTextColor,
            @StringRes fieldRequiredErrorMessageId: Int = R.string.error_field_required,
            @StringRes
            countryRequiredErrorMessageId: Int = R.string.requirement_country_missing,
            @StringRes stateRequiredErrorMessageId: Int = R.string.requirement_state_missing,
            @StringRes
            dateInvalidErrorMessageId: Int = R.string.create_account_birthday_validation_error,
            @StringRes notApplicableTextId: Int = R.string.edit_profile_not_applicable,
            @StringRes
            noNetworkErrorHeaderId: Int =
                R.string.generic_error_message_network_unavailable_header,
            @StringRes
            noNetworkErrorSubHeaderId: Int =
                R.string.generic_error_message_network_unavailable_sub_header,
            @StringRes genericErrorMessageId: Int = R.string.sorry_we_could_not_load_this
        ): GetEditSubscriberClientProfileViewParam {
            // Resource ids that do not exist make getString throw Resources.NotFoundException.
            return GetEditSubscriberClientProfileViewParam(
                emptyFullName = context.getString(emptyFullNameId),
                emptyFullNameColor = ContextCompat.getColor(context, emptyFullNameColorId),
                fullNameColor = context.getThemeColor(fullNameColorId),
                fieldRequiredErrorMessage = context.getString(fieldRequiredErrorMessageId),
                countryRequiredErrorMessage = context.getString(countryRequiredErrorMessageId),
                stateRequiredErrorMessage = context.getString(stateRequiredErrorMessageId),
                dateInvalidErrorMessage = context.getString(dateInvalidErrorMessageId),
                notApplicableText = context.getString(notApplicableTextId),
                noNetworkErrorHeader = context.getString(noNetworkErrorHeaderId),
                noNetworkErrorSubHeader = context.getString(noNetworkErrorSubHeaderId),
                genericErrorMessage = context.getString(genericErrorMessageId),
            )
        }
    }
}
