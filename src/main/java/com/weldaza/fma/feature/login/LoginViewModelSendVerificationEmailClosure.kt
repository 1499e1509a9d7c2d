/*
 * Runs as a coroutine block: it posts Loading, then Success or Error depending on whether the
 * inner call throws.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.functional.Resource
import kotlinx.coroutines.CoroutineScope

/** Requests the verification e-mail for [email] again, posting the request's state to [data]. */
internal class LoginViewModelSendVerificationEmailClosure(
    private val data: MutableLiveData<Resource<Unit>>,
    private val model: LoginViewModel,
    private val email: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // postValue hands both values to the main thread, where quick successive posts may merge
        // and skip Loading.
        data.postValue(Resource.Loading())
        data.postValue(
            runCatching { LoginViewModelSendVerificationEmailResultClosure1x1(model, email)() }
                .fold({ Resource.Success(Unit) }, { Resource.Error(it) })
        )
    }
}
