package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.infinitefitnesspeninsula.R
import message.ErrorMessage

/** What the empty screen shows in place of content that could not be loaded (the view model of EmptyScreenBinding). */
class EmptyScreenViewModel {
    private val mutableMessage = MutableLiveData<ErrorMessage?>()
    val message: LiveData<ErrorMessage?> get() = mutableMessage

    fun showMessage(message: ErrorMessage) = mutableMessage.postValue(message)

    fun showNoConnection() = showMessage(ErrorMessage(R.string.generic_error_message_network_unavailable, showRetry = true))

    fun hideError() = mutableMessage.postValue(null)
}
