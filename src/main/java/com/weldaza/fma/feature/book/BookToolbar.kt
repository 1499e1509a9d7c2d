/*
 * Draws the Book tab's top bar from plain values and optional callbacks, so each button appears
 * only when its callback is given. A null onBack leaves the title a plain label with no dropdown
 * arrow, and the staff button shows a badge with the count of staff chosen.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The Book tab's toolbar: the studio's name (tapped, the studio switcher when [onBack] is set), the date picker's
 * button ([onFilter]) and the staff filter's ([search]) with the count of staff chosen.
 */
@Composable
fun BookToolbar(
    title: String,
    count: Int,
    onBack: (() -> Unit)?,
    onFilter: (() -> Unit)?,
    search: (() -> Unit)?,
) {
    // Each action sits inside a null check, so a null callback removes its button instead of
    // showing a disabled one.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = if (onBack != null) Modifier.clickable(onClick = onBack) else Modifier,
            )
            if (onBack != null) Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
        },
        actions = {
            if (onFilter != null) {
                // Opens the date picker through onFilter.
                IconButton(onClick = onFilter) {
                    Icon(Icons.Filled.DateRange, contentDescription = stringResource(R.string.select_date))
                }
            }
            if (search != null) {
                // The staff button is the search callback.
                IconButton(onClick = search) {
                    // The badge appears only for a positive count; for 3 it reads "3", while 0 or
                    // a negative count shows no badge.
                    BadgedBox(badge = { if (count > 0) Badge { Text(count.toString()) } }) {
                        // The staff string is the icon's content description, so the button is
                        // announced even when no badge is shown.
                        Icon(Icons.Filled.Person, contentDescription = stringResource(R.string.staff))
                    }
                }
            }
        },
    )
}
