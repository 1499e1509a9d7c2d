/*
 * Draws a Material top bar whose back arrow, staff filter button and date button only pass their
 * clicks on to optional callbacks; the caller decides what each one does.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

/** A top bar with back, the title, the staff filter (with how many are chosen) and the date picker. */
@Composable
fun FilterDatePickerToolbar(
    title: String,
    showFilterIcon: Boolean,
    filterSelectedText: Int,
    onBackClick: (() -> Unit)? = null,
    onFilterClick: (() -> Unit)? = null,
    onCalendarClick: (() -> Unit)? = null,
) {
    // navigationIcon is null when onBackClick is null, so no back arrow is drawn.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = onBackClick?.let {
            { IconButton(onClick = it) { Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) } }
        },
        actions = {
            if (showFilterIcon) {
                // A null onFilterClick leaves the button shown but doing nothing; only
                // showFilterIcon hides it.
                IconButton(onClick = { onFilterClick?.invoke() }) {
                    Icon(Icons.Filled.List, contentDescription = stringResource(R.string.filter_staff))
                }
                // The count is shown only when above zero: 3 shows "3" beside the icon, 0 shows
                // nothing.
                if (filterSelectedText > 0) Text(filterSelectedText.toString())
            }
            IconButton(onClick = { onCalendarClick?.invoke() }) {
                // The date button is shown whether or not the filter is.
                Icon(Icons.Filled.DateRange, contentDescription = stringResource(R.string.select_date))
            }
        },
    )
}
