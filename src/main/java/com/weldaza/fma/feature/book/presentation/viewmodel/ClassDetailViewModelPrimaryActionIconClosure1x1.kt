/*
 * Maps the primary action text resource to an icon: the join-live-stream label gets the livestream
 * drawable, and any other value, including null, clears the icon.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.infinitefitnesspeninsula.R

internal class ClassDetailViewModelPrimaryActionIconClosure1x1(
    private val liveData: MediatorLiveData<Int?>
) : (Int?) -> Unit {
    override fun invoke(primaryActionText: Int?) {
        liveData.value = when (primaryActionText) {
            R.string.action_join_live_stream -> R.drawable.ic_livestream
            else -> null
        }
    }
}
