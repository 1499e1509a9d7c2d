package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.infinitefitnesspeninsula.R
import message.ErrorMessage

/** The empty screen a screen shows when its content cannot be loaded: no connection, or a message. */
class EmptyScreenViewModel {
    private val _message = MutableLiveData<ErrorMessage?>()
    val message: LiveData<ErrorMessage?> = _message
    private val _showEmptyError = MutableLiveData(false)
    val showEmptyError: LiveData<Boolean> = _showEmptyError

    fun showNoConnection() = showMessage(ErrorMessage(R.string.generic_error_message_network_unavailable, showRetry = true))

    fun showMessage(message: ErrorMessage) {
        _message.postValue(message)
        _showEmptyError.postValue(true)
    }

    fun hide() {
        _showEmptyError.postValue(false)
    }
}
