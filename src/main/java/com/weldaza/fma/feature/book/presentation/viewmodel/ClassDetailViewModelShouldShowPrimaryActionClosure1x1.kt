/*
 * Shows the primary action unless its text resource is the empty message; null gives true and
 * empty_message gives false.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.infinitefitnesspeninsula.R

internal class ClassDetailViewModelShouldShowPrimaryActionClosure1x1(
    private val thisApply: MediatorLiveData<Boolean>
) : (Int?) -> Unit {
    fun onPrimaryActionTextChanged(integer: Int?) {
        thisApply.value = integer == null || integer != R.string.empty_message
    }

    override fun invoke(integer: Int?) {
        onPrimaryActionTextChanged(integer)
    }
}
