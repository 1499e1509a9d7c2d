package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat

/** The More tab's header for a signed-in user: name, e-mail, check-in id and studio; a tap opens the member card. */
@Composable
fun MoreUserHeaderView(
    imageUrl: String?,
    firstName: String,
    lastName: String,
    checkInId: String?,
    email: String?,
    format: BarcodeFormat,
    locationName: String,
    onClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text("$firstName $lastName", style = MaterialTheme.typography.h6)
        listOfNotNull(email, checkInId, locationName.ifEmpty { null }).forEach { Text(it) }
    }
}
