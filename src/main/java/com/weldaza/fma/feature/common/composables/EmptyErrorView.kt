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

/** The picture of an empty or error state. */
enum class EmptyErrorViewIcons { Unavailable, LoadFailed }

data class EmptyErrorViewData(
    val header: String,
    val style: EmptyErrorViewStyle,
    val buttonText: String? = null,
    val buttonAction: (() -> Unit)? = null,
    val subtitle: String? = null,
    val icon: EmptyErrorViewIcons? = null,
) {
    /** A [message] with its [icon], a [subtitle], and a button when [actionText] is given. */
    constructor(
        message: String,
        icon: EmptyErrorViewIcons,
        subtitle: String? = null,
        actionText: String? = null,
        onActionClick: (() -> Unit)? = null,
    ) : this(message, if (actionText != null) EmptyErrorViewStyle.Retry else EmptyErrorViewStyle.Plain, actionText, onActionClick, subtitle, icon)
}

/** A message why there is nothing to show, with a button when [EmptyErrorViewStyle.Retry]. */
@Composable
fun EmptyErrorView(data: EmptyErrorViewData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(data.header, textAlign = TextAlign.Center)
        data.subtitle?.let { Text(it, textAlign = TextAlign.Center) }
        if (data.style == EmptyErrorViewStyle.Retry && data.buttonText != null) {
            Button(onClick = { data.buttonAction?.invoke() }, modifier = Modifier.padding(top = 16.dp)) { Text(data.buttonText) }
        }
    }
}
