/*
 * Converts a ClientRank2 into the view state for one progress tracking item, combining program
 * name, rank badge, class counts with the brand colour, rank order and status. toProfileUiState is
 * the only non-private entry point, and each private helper builds one nested state from the same
 * rank. Missing optional fields fall back to empty text, zero or null rather than failing.
 */
package profile.mapping

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.progress.ui.ClassCountViewState
import app.progress.ui.ProgressTrackingItemViewState
import app.progress.ui.RankViewState
import com.weldaza.fma.feature.profile.domain.ClientRank2
import com.weldaza.fma.feature.profile.domain.ProfileRankInfo
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus

private fun ClientRank2.toClassCountState(context: Context): ClassCountViewState {
    // Missing counts become 0, so a rank with neither count shows 0 of 0.
    val classCount = this.classCount ?: 0
    val requiredClassCount = this.requiredClassCount ?: 0
    val label = context.getString(R.string.progress_tracking_class_count_label)
    val progressColor = Color(
        ContextCompat.getColor(
            context,
            R.color.brandColor
        )
    )

    return ClassCountViewState(
        classCount,
        requiredClassCount,
        label,
        progressColor
    )
}

private fun ProfileRankInfo.toBadgeUi(): RankViewState{

    // A null colour, or a hex string that parseColor rejects, gives null instead of throwing,
    // because runCatching swallows the exception.
    val beltColor = beltColor?.let { color ->
        runCatching { Color(android.graphics.Color.parseColor(color.hex)) }.getOrNull()
    }

    val rankTitle = rankTitle

    val badgeColor = badgeColor?.let { color ->
        runCatching { Color(android.graphics.Color.parseColor(color.hex)) }.getOrNull()
    }

    return RankViewState(
        beltColor,
        rankTitle,
        badgeColor = badgeColor
    )
}

internal fun ClientRank2.toProfileUiState(context: Context): ProgressTrackingItemViewState {

    val programClassName = programInfo?.name ?: ""

    val rankViewState = rankInfo?.toBadgeUi()

    val classCountState = toClassCountState(context)

    return ProgressTrackingItemViewState(
        programClassName,
        rankViewState,
        classCountState,
        rankOrder = rankInfo?.rankOrder ?: 0,
        status = ClientRankStatus.getValue(this.status ?: "")
    )
}
