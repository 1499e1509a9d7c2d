/*
 * Belt colour, rank title, text colour and badge colour for a rank display; only textColor has a
 * non-null default.
 */
package app.progress.ui

import androidx.compose.ui.graphics.Color

internal data class RankViewState(
    val beltColor: Color? = null,
    val rankTitle: String? = null,
    val textColor: Color = Color.Black,
    val badgeColor: Color? = null
)
