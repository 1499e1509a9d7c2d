/*
 * Shows class activity items as a padded lazy list of tiles, where tapping a tile or its next
 * action passes that item to the same openDetailsScreen callback.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.viewstate.ClassActivityViewState

@Composable
fun ClassActivityList(
    data: List<ClassActivityViewState>,
    openDetailsScreen: (ClassActivityViewState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 8dp list padding plus each tile's 8dp horizontal padding puts tiles 16dp from the side
    // edges.
    LazyColumn(modifier = modifier.padding(8.dp)) {
        // The index only builds the test tag, so the third item is tagged
        // "metrics_details_summary_tile 2".
        itemsIndexed(data) { index, item ->
            ClassActivityTile(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 5.dp)
                    .clickable {
                        openDetailsScreen(item)
                    }
                    .testTag("metrics_details_summary_tile $index"),
                state = item,
                onClickNext = openDetailsScreen,
            )
        }
    }
}
