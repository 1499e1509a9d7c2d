/*
 * Holds the state and operations behind a two-step account-creation screen. The country list is
 * requested once at construction and exposed as LiveData. The step starts at Step1 and changes
 * only through moveToStep2. The user-existence check is launched in viewModelScope with its
 * callbacks, and account creation returns a LiveData of the wrapped result. Email and form
 * validation delegate synchronously to the injected validators.
 */
package com.weldaza.fma.feature.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import com.weldaza.fma.feature.authentication.domain.interactor.CreateAccount
import com.weldaza.fma.feature.authentication.domain.interactor.CreateAccountFormValidator
import com.weldaza.fma.feature.authentication.domain.interactor.DoesUserExists
import com.weldaza.fma.feature.authentication.domain.interactor.EmailValidator
import com.weldaza.fma.feature.authentication.presentation.CreateAccountStep
import com.weldaza.fma.feature.login.domain.interactor.GetCountries

import app.auth.model.IdentityUser
import app.auth.model.PasswordError
import app.model.CountryEntity
import com.weldaza.fma.core.functional.Resource2
import identity.CreateIdentityUserParam
import identity.ValidateCreateAccountParam
import params3.GetCountriesParam

import java.util.Locale

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class CreateAccountViewModel(
    internal val createAccount: CreateAccount,
    internal val doesUserExists: DoesUserExists,
    private val validateEmailFormat: EmailValidator,
    private val validateCreateAccountForm: CreateAccountFormValidator,
    getCountries: GetCountries
) : ViewModel() {

    /**
     * Started when the view model is built; asLiveData collects the flow while it is observed, in
     * viewModelScope's context, so collection ends with that scope.
     */
    val countries: LiveData<com.weldaza.fma.core.functional.Resource<List<CountryEntity>>> =
        getCountries(
            GetCountriesParam()
        ).composeResult()
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * Only this class writes the step; observers get the read-only view through step.
     */
    private val currentStep = MutableLiveData(CreateAccountStep.Step1)
    val step: LiveData<CreateAccountStep> = currentStep

    fun checkUser(
        email: String,
        isLoading: (Boolean) -> Unit,
        callback: (com.weldaza.fma.core.functional.Resource<UserExistsResponse>) -> Unit
    ) {
        // The request and both callbacks live in CreateAccountViewModelCheckUserClosure, which
        // receives this view model and the email.
        viewModelScope.launch(block = CreateAccountViewModelCheckUserClosure(isLoading, callback, this, email))
    }

    fun createUserAccount(
        user: CreateIdentityUserParam,
        isLoading: (Boolean) -> Unit
    ): LiveData<Resource2<IdentityUser>> {
        // Each call builds a new flow and LiveData, so each call repeats the request. The flow
        // emits one value, the wrapped result of createAccount.execute. isLoading(true) runs
        // before that value is produced, and isLoading(false) runs when it arrives.
        return flow {
            emit(SuspendComposeResult {
                createAccount.execute(user)
            })
        }
            .onStart {
                isLoading(true)
            }
            .onEach {
                isLoading(false)
            }
            .asLiveData(viewModelScope.coroutineContext)
    }

    // Prefers the country of the device locale, otherwise the first one in the list.
    fun findDefaultCountry(countries: List<CountryEntity>): CountryEntity? {
        // An empty list gives null.
        if (countries.isEmpty()) return null

        val country = Locale.getDefault().country
        // The match is exact. With locale country "DE" and codes [US, DE], DE is returned; with
        // [US, FR], US is returned.
        return countries.find { it.code == country } ?: countries.first()
    }

    fun moveToStep2() {
        currentStep.value = CreateAccountStep.Step2
    }

    fun validateEmail(email: String): PasswordError? {
        return validateEmailFormat(email)
    }

    fun validateAccountForm(
        password: String,
        firstName: String,
        lastName: String,
        countryCode: String?
    ): List<PasswordError> {
        // The fields are passed by position, so their order must match the
        // ValidateCreateAccountParam constructor.
        return validateCreateAccountForm(
            ValidateCreateAccountParam(
                password,
                firstName,
                lastName,
                countryCode
            )
        )
    }
}
