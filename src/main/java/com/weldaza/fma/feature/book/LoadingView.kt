/*
 * Centres a circular progress indicator in a box that fills all the space its parent gives.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A progress indicator over the whole space. */
@Composable
fun LoadingView() {
    // Because of fillMaxSize the indicator is centred in the parent's bounds, not in its own size.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
