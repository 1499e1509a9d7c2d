/*
 * Display state for one program row: the class name, optional rank and class-count sections, text
 * colour, rankOrder and an optional ClientRankStatus.
 */
package app.progress.ui

import androidx.compose.ui.graphics.Color
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus

internal data class ProgressTrackingItemViewState(
    val programClassName: String,
    val rankViewState: RankViewState? = null,
    val classCountViewState: ClassCountViewState? = null,
    val textColor: Color = Color.Black,
    val rankOrder: Int,
    val status: ClientRankStatus? = null
)
