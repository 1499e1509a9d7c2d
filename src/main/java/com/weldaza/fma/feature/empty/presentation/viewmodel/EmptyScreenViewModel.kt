package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import message.ErrorMessage

/**
 * The state of a screen's empty / error view: the message it shows (none when hidden), and [showEmptyError], set
 * each time the user asks to try again from it.
 */
class EmptyScreenViewModel {
    private val mutableErrorMessage = MutableLiveData<ErrorMessage?>()
    val errorMessage: LiveData<ErrorMessage?> = mutableErrorMessage

    private val mutableShowEmptyError = OneShotMutableLiveData<Boolean>()
    val showEmptyError: LiveData<Boolean> = mutableShowEmptyError

    fun showError(message: ErrorMessage) = mutableErrorMessage.postValue(message)

    fun hide() = mutableErrorMessage.postValue(null)

    fun retry() = mutableShowEmptyError.postValue(true)
}
