/*
 * Shows one promo of a pager as its title over the theme's primary colour and turns presses into
 * pager moves. A press starts a job and its release cancels it. Then the longPress flag or the
 * press position chooses between resuming, previous and next. The shared PromoState holds the
 * index and the expanded flag, and onPause reports pausing to the caller.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.weldaza.fma.model.Promo
import kotlinx.coroutines.launch

/**
 * A promo of the pager: its title (in full when [PromoState.expanded]); a tap on the left goes back, on the right goes
 * on, and holding it pauses the pager.
 */
@Composable
fun PromoItem(promos: List<Promo>, state: PromoState, region: String, onPause: (Boolean) -> Unit) {
    // promos must not be empty: with none, coerceIn gets the range 0..-1 and throws. An index past
    // either end shows the nearest promo.
    val promo = promos[state.index.coerceIn(0, promos.size - 1)]
    val scope = rememberCoroutineScope()
    val longPress = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primary)
            .pointerInput(state) {
                detectTapGestures(
                    onPress = { offset ->
                        val job = scope.launch(block = PromoItemPromoItemClosure2x3x1(onPause, region, longPress))
                        tryAwaitRelease()
                        job.cancel()
                        if (longPress.value) {
                            longPress.setLongPress(false)
                            onPause(false)
                        } else if (offset.x < size.width / 3) {
                            state.previous()
                        } else {
                            state.next()
                        }
                    },
                )
            },
        contentAlignment = Alignment.BottomStart,
    ) {
        Text(
            text = promo.title,
            color = Color.White,
            maxLines = if (state.expanded) Int.MAX_VALUE else 2,
            modifier = Modifier.padding(16.dp),
        )
    }
}
