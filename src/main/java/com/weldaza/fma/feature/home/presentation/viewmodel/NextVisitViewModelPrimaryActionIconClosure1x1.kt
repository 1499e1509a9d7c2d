package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Transforms the primary action button text ID into the corresponding drawable resource.
 */
internal class NextVisitViewModelPrimaryActionIconClosure1x1(
    private val liveData: MediatorLiveData<Int?>,
) : (Int?) -> Unit {
    override fun invoke(textId: Int?) {
        liveData.value = when (textId) {
            R.string.action_join_live_stream -> R.drawable.ic_livestream
            else -> null
        }
    }
}
