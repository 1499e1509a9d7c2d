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
import app.model.StaffInfo
import com.weldaza.infinitefitnesspeninsula.R

/** The staff filter sheet: the staff to choose from (those chosen first), applied or closed. */
@Composable
fun FilterView(
    filterData: StaffFilterData,
    onClose: () -> Unit,
    onApply: (List<StaffInfo>) -> Unit,
) {
    val chosen = remember(filterData) { mutableStateListOf<StaffInfo>().apply { addAll(filterData.selectedStaff) } }
    Column(modifier = Modifier.padding(16.dp)) {
        Text(stringResource(R.string.staff), style = MaterialTheme.typography.h6)
        filterData.fullStaffList.forEach { staff ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { if (staff in chosen) chosen.remove(staff) else chosen.add(staff) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = staff in chosen, onCheckedChange = null)
                Text(staff.name, modifier = Modifier.padding(start = 8.dp))
            }
        }
        Row {
            TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
            Button(onClick = { onApply(chosen.toList()) }) { Text(stringResource(R.string.apply)) }
        }
    }
}
