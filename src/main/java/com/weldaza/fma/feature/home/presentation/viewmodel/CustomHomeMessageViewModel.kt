/*
 * Holds one custom home message behind a read-only LiveData, set by the home screen when it builds
 * the card.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.HomeModuleItem

/** The studio's own message on the home screen. */
class CustomHomeMessageViewModel : ViewModel() {
    private val mutableCustomMessage = MutableLiveData<HomeModuleItem.CustomMessage>()
    val customMessage: LiveData<HomeModuleItem.CustomMessage> = mutableCustomMessage

    fun setCustomMessage(message: HomeModuleItem.CustomMessage) {
        // Assigns value directly, so it must be called on the main thread.
        mutableCustomMessage.value = message
    }
}
