package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** How an empty or error state is shown: its message only, or with a button to try again. */
enum class EmptyErrorViewStyle { Plain, Retry }

data class EmptyErrorViewData(
    val header: String,
    val style: EmptyErrorViewStyle,
    val buttonText: String? = null,
    val buttonAction: (() -> Unit)? = null,
)

/** A message why there is nothing to show, with a button when [EmptyErrorViewStyle.Retry]. */
@Composable
fun EmptyErrorView(data: EmptyErrorViewData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(data.header, textAlign = TextAlign.Center)
        if (data.style == EmptyErrorViewStyle.Retry && data.buttonText != null) {
            Button(onClick = { data.buttonAction?.invoke() }, modifier = Modifier.padding(top = 16.dp)) { Text(data.buttonText) }
        }
    }
}
