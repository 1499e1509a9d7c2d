/*
 * Defines a Material typography whose text styles default to a Roboto font family built from four
 * bundled font files.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.infinitefitnesspeninsula.R

object ThemeTypography {
    /**
     * A text style's font weight selects the matching file here; for example, a Bold style renders
     * with roboto_bold.
     */
    private val robotoFontFamily = FontFamily(
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_light, FontWeight.Light),
        Font(R.font.roboto_medium, FontWeight.Medium)
    )

    val typography: Typography = Typography(robotoFontFamily)
}
