/*
 * Shows one day's bookable classes in one of three layouts, chosen by loading state and list
 * contents. While loading, or when there is no list, it shows an empty lazy list. An empty list
 * gets the date header plus an empty-state card or message. Otherwise the classes appear as rows
 * under the date header. The caller owns the scroll state and receives the clicked row's index, so
 * it must resolve that index against the same list it passed in.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.ClassEntity
import app.time.DateFormatters
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.classes.BookClassUtils
import com.weldaza.fma.feature.common.composables.EmptyCardState
import com.weldaza.fma.feature.common.composables.EmptyListItemView
import com.weldaza.fma.feature.common.composables.ListHeaderView
import com.weldaza.fma.feature.common.composables.MessageCardView
import com.weldaza.infinitefitnesspeninsula.R
import java.time.LocalDate

@Composable
fun BookClassesListView(
    isLoading: Boolean,
    listState: LazyListState,
    classList: List<ClassEntity>?,
    selectedDate: LocalDate?,
    showDuration: Boolean,
    showClassCapacity: Boolean,
    showSubstituteInRed: Boolean,
    emptyCardState: EmptyCardState?,
    onItemClicked: (Int) -> Unit
) {
    // Branch order matters: the first branch catches null, so the later branches see a non-null
    // list, and the else branch can index classList directly.
    when{
        isLoading || classList == null -> {
            // The populated branch attaches the same listState, so the caller's scroll state is
            // shared across the loading and loaded views; the empty branch uses its own remembered
            // scroll state.
            LazyColumn(
                state = listState
            ) {
                // Empty loading screen
            }
        }
        // The list is already known to be non-null here, so this matches only an empty list.
        classList.isNullOrEmpty() -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState(),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ListHeaderView(
                    text = selectedDate?.format(DateFormatters.weekdayShortMonthDay) ?: "null",
                )
                // The richer card appears only when the development flag is on and a card state
                // was supplied; in every other case a generic no-classes row is shown.
                if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled() && emptyCardState != null) {
                    MessageCardView(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        state = emptyCardState,
                    )
                } else {
                    EmptyListItemView(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = stringResource(R.string.no_classes_available),
                    )
                }
            }
        }
        else -> {
            LazyColumn(
                state = listState
            ) {
                // The header is emitted inside the first item rather than as a separate item, so
                // each item index equals its classList index, and the index given to onItemClicked
                // points straight into classList.
                items(classList.size) { index ->
                    if(index == 0) {
                        ListHeaderView(
                            text = selectedDate?.format(DateFormatters.weekdayShortMonthDay) ?: "null",
                        )
                    }
                    // Every row except the last gets a divider: for three classes, indices 0 and 1
                    // show one and index 2 does not.
                    BookClassesListItemView(
                        classEntity = classList[index],
                        showDuration = showDuration,
                        showClassCapacity = showClassCapacity,
                        showSubstituteInRed = showSubstituteInRed,
                        isSubstitute = BookClassUtils.isSubstitute(classList[index]),
                        showDivider = index != classList.size - 1,
                        onClick = { onItemClicked(index) },
                    )
                }
            }
        }
    }
}
