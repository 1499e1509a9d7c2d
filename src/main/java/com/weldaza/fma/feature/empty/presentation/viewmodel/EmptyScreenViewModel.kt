package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.infinitefitnesspeninsula.R
import message.ErrorMessage

/**
 * The state of a screen's empty / error view: the message it shows in place of content that could not be loaded (none
 * when hidden), and [showEmptyError], set each time the user asks to try again from it.
 */
class EmptyScreenViewModel {
    private val mutableErrorMessage = MutableLiveData<ErrorMessage?>()
    val errorMessage: LiveData<ErrorMessage?> = mutableErrorMessage
    val message: LiveData<ErrorMessage?> get() = errorMessage

    private val mutableShowEmptyError = OneShotMutableLiveData<Boolean>()
    val showEmptyError: LiveData<Boolean> = mutableShowEmptyError

    fun showError(message: ErrorMessage) = mutableErrorMessage.postValue(message)

    fun showMessage(message: ErrorMessage) = showError(message)

    fun showNoConnection() = showError(ErrorMessage(R.string.generic_error_message_network_unavailable, showRetry = true))

    fun hide() = mutableErrorMessage.postValue(null)

    fun hideError() = hide()

    fun retry() = mutableShowEmptyError.postValue(true)
}
