package com.weldaza.fma.feature.authentication

import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import kotlinx.coroutines.CoroutineScope

// Looks the e-mail up and hands the answer to the callback, showing the loading state meanwhile.
internal fun CreateAccountViewModelCheckUserClosure(
    isLoading: (Boolean) -> Unit,
    callback: (Resource<UserExistsResponse>) -> Unit,
    viewModel: CreateAccountViewModel,
    email: String,
): suspend CoroutineScope.() -> Unit = {
        isLoading(true)
        val result = SuspendComposeResult { CreateAccountViewModelCheckUserClosure1x1(viewModel, email)() }
        isLoading(false)
        callback(if (result is Resource2.Success) Resource.Success(result.data) else Resource.Error((result as Resource2.Error).error))
}
