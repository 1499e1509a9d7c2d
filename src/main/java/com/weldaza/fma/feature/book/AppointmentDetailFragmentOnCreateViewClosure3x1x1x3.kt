/*
 * Draws the appointment screen's top app bar with a title from the view model and a back button.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R

/** The top bar: the session type's name and back. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x3(
    private val fragment: AppointmentDetailFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // observeAsState recomposes the bar whenever the appointment data changes; before the
        // first value it holds null.
        val data = AppointmentDetailFragment.viewModelOf(fragment).getAppointmentData().observeAsState()
        // The title falls back to the book label while the data, its schedule item, session type
        // or name is null.
        TopAppBar(
            title = { Text(data.value?.scheduleItem?.sessionType?.name ?: stringResource(R.string.action_book)) },
            navigationIcon = {
                IconButton(onClick = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x5(fragment)) {
                    // The back icon carries the back string as its content description for
                    // accessibility services.
                    Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
        )
    }
}
