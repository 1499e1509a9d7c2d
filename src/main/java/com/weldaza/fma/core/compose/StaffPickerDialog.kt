/*
 * Holds the staff list and the chosen members as snapshot state lists and shows them as a checkbox
 * list in a dialog. Callers fill the model through reset, setStaff and setSelectedStaff; each tap
 * goes through toggle, and Apply passes a copy of the chosen list before dismissing. Changes to
 * either list recompose the dialog.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.StaffEntity
import com.weldaza.infinitefitnesspeninsula.R

/** The staff to choose from, and those chosen. */
class StaffPickerModel {
    val staff = mutableStateListOf<StaffEntity>()
    val selectedStaff = mutableStateListOf<StaffEntity>()

    /**
     * Needed before refilling, since both setters append rather than replace.
     */
    fun reset() {
        staff.clear()
        selectedStaff.clear()
    }

    fun setStaff(list: List<StaffEntity>) {
        // Appends: calling it twice without reset lists each member twice.
        staff.addAll(list)
    }

    fun setSelectedStaff(list: List<StaffEntity>) {
        selectedStaff.addAll(list)
    }

    fun toggle(member: StaffEntity) {
        // Membership uses StaffEntity equality: remove returns false when the member is absent,
        // which then adds it; tapping A twice leaves A unselected.
        if (!selectedStaff.remove(member)) selectedStaff.add(member)
    }
}

/** Choose staff members: Apply hands the chosen ones on (none: everyone). */
@Composable
fun StaffPickerDialog(model: StaffPickerModel, onStaffSelected: (List<StaffEntity>) -> Unit, onDismissRequest: () -> Unit) {
    // The first model passed is kept across recompositions, so a different model given later is
    // not shown.
    val picker = remember { model }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(R.string.filter_staff)) },
        text = {
            LazyColumn {
                items(picker.staff) { member ->
                    Row(
                        Modifier.fillMaxWidth().clickable { picker.toggle(member) }.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Row and checkbox both call toggle, so either tap flips the same member.
                        Checkbox(checked = member in picker.selectedStaff, onCheckedChange = { picker.toggle(member) })
                        Text(member.name)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onStaffSelected(picker.selectedStaff.toList())
                onDismissRequest()
            }) { Text(stringResource(R.string.apply)) }
        },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.cancel)) } },
    )
}
