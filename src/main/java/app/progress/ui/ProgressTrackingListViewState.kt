package app.progress.ui

import androidx.compose.ui.graphics.Color

internal class ProgressTrackingListViewState(
    progressTrackingList: List<ProgressTrackingItemViewState>,
    val cardBackground: Color = Color(0xFFEFF1F3),
    val navigationArrowViewState: NavigationArrowViewState = NavigationArrowViewState()
) {

    // Drops the first rank while no progress has been made on it
    private val items = progressTrackingList.filterNot { item ->
        item.rankOrder == 1 && item.classCountViewState?.progressFraction == 0f
    }
    val itemCount: Int
        get() = items.size

    fun getItem(index: Int) = items[index]
}
