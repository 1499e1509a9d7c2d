/*
 * Drives a two-step sign-up form: the continue button checks the e-mail address while the view
 * model is at Step1 and submits the whole form otherwise. The address check either moves a new
 * user to Step2 or navigates an existing one to login with the address. Submitting validates the
 * names, country and password, builds a CreateIdentityUserParam from the trimmed fields and
 * navigates to login on success. The countries received are kept so a spinner position can be
 * turned back into a country code. Every error path ends in showErrors or showMessage, which
 * rewrite the field and form messages.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.model.PasswordError
import app.auth.model.SignUpError
import app.model.CountryEntity
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import com.weldaza.fma.feature.authentication.domain.exception.CreateAccountException
import com.weldaza.fma.feature.authentication.presentation.CreateAccountStep
import com.weldaza.fma.feature.authentication.presentation.mapper.PasswordErrorMessageMapper
import com.weldaza.fma.feature.login.presentation.PasswordView
import com.weldaza.infinitefitnesspeninsula.R
import identity.CreateIdentityUserParam
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Create an account by e-mail: step 1 the e-mail address (new users only), step 2 names, country and password. */
class CreateAccountFragment : Fragment(R.layout.fragment_create_account) {

    private val viewModel: CreateAccountViewModel by viewModel()
    /**
     * Index-aligned with the spinner's adapter, so selectedItemPosition indexes straight into it.
     */
    private var countries: List<CountryEntity> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        v<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.create_account)
            setNavigationOnClickListener { findNavController().navigateUp() }
        }
        val country = v<Spinner>(R.id.country)
        viewModel.countries.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                countries = result.data
                country.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, countries)
                // Preselects the view model's default country by finding its position in the same
                // list the adapter shows.
                country.setSelection(countries.indexOf(viewModel.findDefaultCountry(countries)))
            }
        }
        // The names, country and password part of the form is visible only at Step2.
        viewModel.step.observe(viewLifecycleOwner) { v<View>(R.id.accountForm).isVisible = it == CreateAccountStep.Step2 }
        v<View>(R.id.continueButton).setOnClickListener {
            // Anything other than Step1, including a step that has no value yet, takes the submit
            // path.
            if (viewModel.step.value == CreateAccountStep.Step1) checkEmail() else createAccount()
        }
    }

    /**
     * requireViewById throws when the id is not in the fragment's view, so every id used here must
     * exist in the layout.
     */
    private fun <T : View> v(id: Int): T = ViewCompat.requireViewById(requireView(), id)

    private fun text(id: Int) = v<TextView>(id).text.toString().trim()

    private fun showLoading(loading: Boolean) {
        v<View>(R.id.progress).isVisible = loading
    }

    private fun checkEmail() {
        val email = text(R.id.email)
        // showErrors runs before the early return, so an earlier error under the field is cleared
        // once the address is valid.
        val error = viewModel.validateEmail(email)
        showErrors(listOfNotNull(error))
        if (error != null) return
        viewModel.checkUser(email, ::showLoading) { result ->
            when {
                result is Resource.Success && result.data == UserExistsResponse.NewUser -> viewModel.moveToStep2()
                // Any success other than NewUser means the account exists; false is passed to the
                // login action together with the address.
                result is Resource.Success -> findNavController().navigate(CreateAccountFragmentDirections.actionToLogin(email, false))
                else -> showMessage(getString(R.string.create_account_failed))
            }
        }
    }

    private fun createAccount() {
        val passwordView = v<PasswordView>(R.id.passwordView)
        // getOrNull gives a null code when nothing is selected (position -1) or the list is still
        // empty, rather than throwing.
        val countryCode = countries.getOrNull(v<Spinner>(R.id.country).selectedItemPosition)?.code
        val errors = viewModel.validateAccountForm(passwordView.passwordText, text(R.id.firstName), text(R.id.lastName), countryCode)
            .filter { it !is PasswordError.PasswordRejected }
        showErrors(errors)
        // validate() is the left operand, so it runs on every submit even when the form errors
        // already stop it.
        if (!passwordView.validate() || errors.isNotEmpty()) return
        val user = CreateIdentityUserParam(text(R.id.email), passwordView.passwordText, text(R.id.firstName), text(R.id.lastName), countryCode)
        // The loading callback lets the view model show and hide the progress view around the
        // request.
        viewModel.createUserAccount(user, ::showLoading).observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource2.Success -> findNavController().navigate(CreateAccountFragmentDirections.actionToLogin(result.data.email, true))
                is Resource2.Error -> when (val error = (result.error as? CreateAccountException)?.error) {
                    is SignUpError.InvalidFieldsError -> showErrors(error.invalidParameters)
                    // UnspecifiedError from the server is shown as the account-exists message; any
                    // other error, or a throwable that is not a CreateAccountException, gets the
                    // generic failure message.
                    SignUpError.UnspecifiedError -> showMessage(getString(R.string.account_exists))
                    else -> showMessage(getString(R.string.create_account_failed))
                }
            }
        }
    }

    /**
     * A null message clears the form error text.
     */
    private fun showMessage(message: String?) {
        v<TextView>(R.id.formError).text = message
    }

    // Shows each field error under its field; password errors from the server under the form.
    private fun showErrors(errors: List<PasswordError>) {
        // Every field container starts at null so a call also clears messages left from an earlier
        // call; e.g. [MissingDigit, TooShort] sets only the e-mail container's message, clears
        // both name containers and puts one line under the form.
        val fields = mapOf(R.id.emailContainer to null as String?, R.id.firstNameContainer to null, R.id.lastNameContainer to null).toMutableMap()
        val messages = mutableListOf<String>()
        errors.forEach { error ->
            when (error) {
                PasswordError.MissingUppercase -> fields[R.id.emailContainer] = getString(R.string.email_required)
                PasswordError.MissingDigit -> fields[R.id.emailContainer] = getString(R.string.email_invalid)
                PasswordError.MissingLowercase -> fields[R.id.firstNameContainer] = getString(R.string.first_name_required)
                PasswordError.MissingSymbol -> fields[R.id.lastNameContainer] = getString(R.string.last_name_required)
                PasswordError.TooLong, PasswordError.TooShort -> messages += getString(R.string.country_required)
                is PasswordError.PasswordRejected -> messages += PasswordErrorMessageMapper.map(error.result, requireContext())
                is PasswordError.UnknownError -> messages += error.message
            }
        }
        fields.forEach { (id, message) -> v<TextInputLayout>(id).error = message }
        // Several form messages are shown one per line; an empty list gives null and clears the
        // text.
        showMessage(messages.joinToString("\n").ifEmpty { null })
    }
}
