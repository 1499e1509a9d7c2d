/*
 * Renders a lazily composed vertical list of autocomplete results, one row per result, and passes
 * each row's click to the caller's handler.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import location.picker.AutocompleteResult

@Composable
fun LocationSearchAutocompleteList(
    modifier: Modifier = Modifier,
    list: List<AutocompleteResult> = emptyList(),
    onItemClick: (AutocompleteResult) -> Unit = {}
) {

    LazyColumn(modifier) {
        items(list) { result ->
            LocationSearchAutocompleteListItem(item = result, onItemClick = onItemClick)
            // A divider follows every row, the last one included, so a non-empty list ends with a
            // divider.
            Divider()
        }
    }
}
