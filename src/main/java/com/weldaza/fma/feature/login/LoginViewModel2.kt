/*
 * Supplies the account form with a country list and checks name and country entries. The list is
 * requested once, when the view model is built. It is exposed as LiveData of Resource2 results
 * running in viewModelScope's context, so collection stops when the view model is cleared.
 * validateInputs does not depend on it.
 */
package com.weldaza.fma.feature.login

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.model.PasswordError
import app.model.CountryEntity
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.asComposeResult
import com.weldaza.fma.feature.authentication.domain.interactor.CreateAccountFieldsValidator
import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import identity.ValidationField
import params3.GetCountriesParam

@StabilityInferred(parameters = 0)
class LoginViewModel2(
    getCountries: GetCountries,
    private val validateInput: CreateAccountFieldsValidator
) : ViewModel() {

    val countries: LiveData<Resource2<List<CountryEntity>>> =
        getCountries(GetCountriesParam()).asComposeResult().asLiveData(viewModelScope.coroutineContext)

    /**
     * Runs the validator on first name, last name and country in that order and joins their
     * errors. An empty list means all three passed, and a null countryCode is handed to the
     * validator unchanged.
     */
    fun validateInputs(firstName: String, lastName: String, countryCode: String?): List<PasswordError> {
        val fieldsErrors = mutableListOf<PasswordError>()
        fieldsErrors.addAll(validateInput(ValidationField.FirstName(firstName)))
        fieldsErrors.addAll(validateInput(ValidationField.LastName(lastName)))
        fieldsErrors.addAll(validateInput(ValidationField.Country(countryCode)))
        return fieldsErrors
    }
}
