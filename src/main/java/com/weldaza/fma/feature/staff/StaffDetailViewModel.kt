/*
 * Loads one staff member through GetStaff and exposes it to a detail screen as LiveData. loadStaff
 * raises the loading flag, then runs the use case in viewModelScope wrapped in
 * SuspendComposeResult, which yields either Resource2.Success or Resource2.Error. On success the
 * entity is posted to mutableStaff, and fullName and bio are derived from it automatically. On
 * error the empty-screen state is updated and showEmptyError is raised. The loading flag is
 * cleared in both cases.
 */
package com.weldaza.fma.feature.staff

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import message.ErrorMessage
import app.model.StaffEntity
import request.StaffRequest
import com.android.volley.NoConnectionError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.launch

class StaffDetailViewModel(
    private val getStaff: GetStaff,
) : ViewModel() {
    val emptyScreenViewModel = EmptyScreenViewModel()

    private val mutableStaff = MutableLiveData<StaffEntity>()
    val staff: LiveData<StaffEntity> = mutableStaff

    val fullName: LiveData<String> = staff.map { it.name }

    private val imageUrl: LiveData<String?> = staff.map { it.imageUrl }

    /**
     * A null bio becomes "" before parsing, so the Spanned is never built from null; legacy mode
     * separates block-level HTML elements with blank lines.
     */
    val bio: LiveData<Spanned> = staff.map {
        HtmlCompat.fromHtml(it.bio.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private val mutableLoading = MutableLiveData(false)
    /**
     * Mapping through identity exposes a plain LiveData, so observers cannot cast it back and
     * write the loading flag.
     */
    val isLoading: LiveData<Boolean> = mutableLoading.map { it }

    private val mutableShowEmptyError = MutableLiveData(false)
    val showEmptyError: LiveData<Boolean> = mutableShowEmptyError.map { it }

    fun loadStaff(
        staffId: Long,
        siteId: String,
    ) {
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        mutableLoading.postValue(true)
        viewModelScope.launch {
            when (val resource = SuspendComposeResult { getStaff(StaffRequest(staffId, siteId)) }) {
                is Resource2.Success -> mutableStaff.postValue(resource.data)
                is Resource2.Error -> {
                    // Connection failures (NoNetworkException, NoConnectionError) only hide the
                    // empty-screen view, while any other error shows the loading-error text with a
                    // retry button.
                    when (resource.error) {
                        is NoNetworkException,
                        is NoConnectionError,
                        -> emptyScreenViewModel.hide()
                        else -> {
                            emptyScreenViewModel.showError(
                                ErrorMessage(
                                    errorMessageId = R.string.class_detail_loading_error,
                                    showButton = true,
                                ),
                            )
                        }
                    }
                    // This is reached for both error kinds, so a connection failure also sets
                    // showEmptyError to true.
                    mutableShowEmptyError.postValue(true)
                }
            }
            // This runs after either branch, so the loading flag drops once a Resource2 has been
            // handled.
            mutableLoading.postValue(false)
        }
    }

}
