package com.weldaza.fma.feature.profile.domain.interactor

import android.content.Context
import com.weldaza.infinitefitnesspeninsula.R
import model.GenderOption

/** How the fallback gender option is named: [labelRes]. */
data class FallbackGenderOptionParam(val labelRes: Int = R.string.gender_not_specified)

/** The gender option offered when the studio's options cannot be had for the user: "not specified". */
class GetFallbackGenderOption(private val context: Context) {
    suspend operator fun invoke(param: FallbackGenderOptionParam = FallbackGenderOptionParam()): GenderOption =
        GenderOption(id = 0, code = 0, value = context.getString(param.labelRes), isActive = true, isSystem = true)
}
