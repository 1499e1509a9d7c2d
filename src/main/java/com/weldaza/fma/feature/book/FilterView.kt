/*
 * Shows a staff filter panel that keeps its own working selection. It copies the caller's chosen
 * staff once, and each row or checkbox tap toggles one member in or out. The list goes back to the
 * caller only on Apply; Close calls onClose and returns nothing.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.infinitefitnesspeninsula.R
import model.StaffInfo

/** The staff filter sheet: the staff (those chosen first) to tick, then Apply (none ticked: everyone). */
@Composable
fun FilterView(filterData: StaffFilterData, onClose: () -> Unit, onApply: (List<StaffInfo>) -> Unit) {
    // remember has no keys, so selectedStaff is copied only on first composition; a new filterData
    // passed in later does not reset the ticks.
    val chosen = remember { mutableStateListOf<StaffInfo>().apply { addAll(filterData.selectedStaff) } }
    Column(Modifier.padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.filter_staff), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
            TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
        }
        // Rows follow fullStaffList's order; a chosen member not in that list gets no row but
        // stays chosen and is still applied.
        filterData.fullStaffList.forEach { member ->
            Row(
                Modifier.fillMaxWidth().clickable { if (!chosen.remove(member)) chosen.add(member) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // remove returns false when the member was not chosen, which then adds it; row and
                // box share this toggle, and membership uses StaffInfo equality.
                Checkbox(checked = member in chosen, onCheckedChange = { if (!chosen.remove(member)) chosen.add(member) })
                Text(member.name)
            }
        }
        // With nothing ticked an empty list is passed; toList copies, so later ticks do not change
        // what was applied.
        Button(onClick = { onApply(chosen.toList()) }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.apply)) }
    }
}
