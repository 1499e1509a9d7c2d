/*
 * Shows a title on the left and, on the right, the current start time, which opens a dropdown of
 * candidate times when enabled. The only state held here is whether the menu is open. A pick is
 * reported through onTimeSelected and never stored, so the label changes only when the caller
 * passes the new value back as selectedTime. When disabled, the arrow and menu are not composed
 * and taps change nothing.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.time.DateFormatters
import com.weldaza.fma.core.compose.theme.ThemeColors
import java.time.LocalDateTime

/**
 * ExposedDropdownMenuBox and exposedDropdownSize are experimental Material APIs, which is why the
 * opt-in is needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StartTimeView(
    modifier: Modifier = Modifier,
    title: String = "",
    selectedTime: LocalDateTime = LocalDateTime.now(),
    listOfTimes: List<LocalDateTime> = emptyList(),
    enabled: Boolean = true,
    onTimeSelected: (LocalDateTime) -> Unit = {},
) {
    // Because of remember, the menu stays open or closed across recompositions; it starts closed.
    var expanded by remember { mutableStateOf(false) }
    // The title is aligned CenterStart and the time field CenterEnd in the same Box, so they share
    // the row and can overlap if the title is long.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.body1.copy(
                color = ThemeColors.textPrimary(),
                fontWeight = FontWeight.SemiBold
            ),
            modifier = Modifier
                .padding(vertical = 16.dp)
                .align(alignment = Alignment.CenterStart)
        )

        // onExpandedChange does nothing, so the box's own gestures never open the menu; opening
        // goes only through the clickable below, which applies the enabled check.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { /* the field's clickable below toggles the menu */ },
            modifier = Modifier.align(alignment = Alignment.CenterEnd)
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (enabled) ThemeColors.fieldBackground() else Color.Transparent)
                    .clickable {
                        // When disabled, the field is still clickable but the tap leaves expanded
                        // unchanged.
                        if (enabled) {
                            expanded = !expanded
                        }
                    },
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 0.dp, top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The label formats selectedTime directly, even when that time is not one of
                    // listOfTimes.
                    Text(
                        text = selectedTime.format(DateFormatters.shortTime),
                        style = MaterialTheme.typography.body1.copy(color = if (enabled) ThemeColors.textPrimary() else ThemeColors.textDisabled())
                    )
                    if (enabled) {
                        Icon(
                            imageVector = Icons.Outlined.ArrowDropDown,
                            contentDescription = null,
                            modifier = Modifier.padding(end = 8.dp),
                            tint = ThemeColors.iconTint()
                        )
                    }
                }
            }
            // If enabled turns false while the menu is open, the menu is removed but expanded
            // stays true, so the menu reappears once enabled turns true again.
            if (enabled) {
                // Setting matchTextFieldWidth makes the menu as wide as the time field above it.
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.exposedDropdownSize(matchTextFieldWidth = true)
                ) {
                    // There is one item per entry, in list order: an empty list opens an empty
                    // menu, and duplicate times appear twice.
                    listOfTimes.forEach { time ->
                        DropdownMenuItem(
                            onClick = {
                                onTimeSelected(time)
                                expanded = false
                            }
                        ) {
                            Text(text = time.format(DateFormatters.shortTime))
                        }
                    }
                }
            }
        }
    }
}
