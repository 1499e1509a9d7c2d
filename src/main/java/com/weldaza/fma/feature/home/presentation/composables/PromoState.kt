package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The promo a group of the pager shows ([index] of [count]) and whether its details are [expanded]. */
class PromoState(
    val count: Int,
    val nextPromo: () -> Unit,
    val previousPromo: () -> Unit,
    val resetProgress: () -> Unit,
) {
    /**
     * Compose state, so a change of index or expanded recomposes its readers.
     */
    var index by mutableIntStateOf(0)
    var expanded by mutableStateOf(false)

    /** The next promo of the group, else the next group. */
    fun next() {
        // index stays between 0 and count - 1; the last promo moves to the next group instead.
        // With count 3, index 2 calls nextPromo.
        if (index < count - 1) {
            index++
            resetProgress()
        } else {
            nextPromo()
        }
    }

    /** The previous promo of the group, else the previous group. */
    fun previous() {
        // At index 0 the previous group is asked for instead.
        if (index > 0) {
            index--
            resetProgress()
        } else {
            previousPromo()
        }
    }
}

/**
 * The pager's progress: [reset] starts it again, [setPaused] stops it where it is and later goes on from there.
 */
class ProgressDelegate(
    private val resetProgress: () -> Unit,
    private val pauseProgress: (Float) -> Unit,
    private val provideProgressValue: () -> Float,
    private val getIsProgressRunning: () -> Boolean,
) {
    private var paused = false

    fun reset() {
        paused = false
        resetProgress()
    }

    fun setPaused(paused: Boolean) {
        // A repeated value does nothing, so progress is read only once per pause.
        if (this.paused == paused) return
        this.paused = paused
        if (paused) {
            // The progress reached is handed on, so it can go on from there.
            pauseProgress(provideProgressValue())
        } else if (!getIsProgressRunning()) {
            // On resume, progress is restarted only when it is not already running.
            resetProgress()
        }
    }
}

fun MutableState<Boolean>.setLongPress(longPress: Boolean) {
    value = longPress
}
