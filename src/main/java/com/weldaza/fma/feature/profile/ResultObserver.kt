package com.weldaza.fma.feature.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import java.time.LocalDate

/** Hands the date a dialog left under [key] in [backStackEntry]'s saved state to [onResult] when the entry resumes. */
class ResultObserver(
    private val backStackEntry: NavBackStackEntry,
    private val key: String,
    private val onResult: (LocalDate) -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> backStackEntry.savedStateHandle.remove<LocalDate>(key)?.let(onResult)
            Lifecycle.Event.ON_DESTROY -> backStackEntry.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
