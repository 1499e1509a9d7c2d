package params

import com.weldaza.fma.feature.profile.domain.interactor.FallbackGenderOptionParam
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

import java.util.Locale

import request.GenderOptionsParam

/**
 * Params for getting the user profile.
 *
 * @property default Default subscriber client profile editor state.
 * @property locale Locale used for the profile data.
 * @property fallbackGenderOptionParam Parameters for the fallback gender option.
 * @property genderOptionsParam Parameters for the gender options.
 */
data class GetUserProfileParam(
    val default: SubscriberClientProfileEditorState = SubscriberClientProfileEditorState(),
    val locale: Locale = Locale.getDefault(),
    val fallbackGenderOptionParam: FallbackGenderOptionParam = FallbackGenderOptionParam(),
    val genderOptionsParam: GenderOptionsParam = GenderOptionsParam(
        fallbackGenderOption = fallbackGenderOptionParam
    )
)
