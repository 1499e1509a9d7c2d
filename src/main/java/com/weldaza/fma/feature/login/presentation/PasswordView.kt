/*
 * A password entry view that checks input both as the user types and on demand. The init block
 * inflates the layout, wires an end-icon toggle that masks or unmasks the password and shows or
 * hides the confirmation field, and adds watchers that clear errors on each edit. On every
 * password edit, updatePasswordIcons reruns the validator and marks four requirement icons VALID
 * or PRE_ERROR. validate() reruns the validator, shows messages and ERROR icons through
 * handleValidationError, checks the confirmation field only while it is visible, and returns
 * whether everything passed. All helpers read the lateinit binding, which is assigned only at the
 * end of init.
 */
package com.weldaza.fma.feature.login.presentation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import icon.PasswordRequirementIconMapper
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.databinding.ViewPasswordBinding
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.fma.feature.authentication.presentation.mapper.PasswordErrorMessageMapper
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The constructor needs a non-null AttributeSet, so this view can only be built by layout
 * inflation.
 */
class PasswordView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val validator = PasswordValidator()

    /**
     * Reading this before the assignment at the end of init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : ViewPasswordBinding

    /**
     * Reads the field's current text on each access, so it is never stale.
     */
    val passwordText: String
        get() = binding.password.text.toString()


    init {
        // View setup and logic
        val layoutInflater = LayoutInflater.from(context)
        val viewBinding = ViewPasswordBinding.inflate(layoutInflater,this,true)

        viewBinding.apply {
            passwordContainer.setEndIconOnClickListener {
                // selectionEnd is -1 when the field has no selection, which the check below skips;
                // changing the transformation method moves the cursor, so its position is saved
                // first.
                val cursorPosition = password.selectionEnd
                // True when the text is currently plain, meaning the click will mask it; for
                // example, a masked field becomes plain and the confirmation field is hidden.
                val toggleToShow = password.transformationMethod !is PasswordTransformationMethod
                password.transformationMethod = if (toggleToShow) PasswordTransformationMethod.getInstance() else null
                if (cursorPosition >= 0) {
                    password.setSelection(cursorPosition)  // Restore the cursor position
                }
                // The confirmation field is visible only while the password is masked.
                toggleViewVisibility(confirmPasswordContainer, toggleToShow)
            }

            password.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Any edit clears the old error, so a message from validate() lasts only until
                    // the next keystroke.
                    resetPasswordField()
                    val passwordText = s.toString()
                    updatePasswordIcons(passwordText)
                    // The requirement list is hidden while the field is empty and shown once it
                    // holds any text.
                    toggleViewVisibility(passwordRequirementGroup, !password.text.isNullOrEmpty())
                }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            })
            passwordConfirm.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only clears the confirmation error; the mismatch itself is checked again
                    // only in validate().
                    resetPasswordConfirmationField()

                }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            })
        }

        binding = viewBinding
    }

    /**
     * Each call overwrites the container error, so when several results are present, the last one
     * in the list supplies the message, while every failing requirement gets an ERROR icon.
     * ConfirmationMismatch sets a message but changes no icon.
     */
    private fun handleValidationError(error: PasswordValidationResult) {
        binding.apply {
            when (error) {
                is PasswordValidationResult.LengthError -> {
                    passwordContainer.error = PasswordErrorMessageMapper.map(error,passwordContainer.context)
                    lengthIcon.setImageResource(PasswordRequirementIconMapper.map(PasswordRequirementState.ERROR))
                }
                is PasswordValidationResult.SpecialCharacterError -> {
                    passwordContainer.error = PasswordErrorMessageMapper.map(error,passwordContainer.context)
                    specialCharacterIcon.setImageResource(PasswordRequirementIconMapper.map(PasswordRequirementState.ERROR))
                }
                is PasswordValidationResult.DigitError -> {
                    passwordContainer.error = PasswordErrorMessageMapper.map(error,passwordContainer.context)
                    digitIcon.setImageResource(PasswordRequirementIconMapper.map(PasswordRequirementState.ERROR))
                }
                is PasswordValidationResult.CaseError -> {
                    passwordContainer.error = PasswordErrorMessageMapper.map(error,passwordContainer.context)
                    caseIcon.setImageResource(PasswordRequirementIconMapper.map(PasswordRequirementState.ERROR))
                }
                is PasswordValidationResult.ConfirmationMismatch -> {
                    passwordContainer.error = PasswordErrorMessageMapper.map(error,passwordContainer.context)

                }
                else -> Unit
            }
        }
    }

    // Marks each requirement icon as met or not met for the current input
    private fun updatePasswordIcons(password: String) {
        val validationResults = validator.validate(password)

        // The results are used as keys and checked by membership, so each failing requirement is
        // matched to its icon.
        val requirementToViewMap = mapOf(
            PasswordValidationResult.LengthError to binding.lengthIcon,
            PasswordValidationResult.SpecialCharacterError to binding.specialCharacterIcon,
            PasswordValidationResult.DigitError to binding.digitIcon,
            PasswordValidationResult.CaseError to binding.caseIcon
        )

        for ((requirement, view) in requirementToViewMap) {
            // Live typing only ever shows PRE_ERROR; the stronger ERROR state comes only from
            // validate().
            val state = if (requirement !in validationResults) PasswordRequirementState.VALID else PasswordRequirementState.PRE_ERROR
            updateRequirementIcon(view, state)
        }
    }


    // Updates the icon based on the requirement state
    private fun updateRequirementIcon(imageView: ImageView, state: PasswordRequirementState) {
        context?.let {
            imageView.setImageDrawable(ContextCompat.getDrawable(it, PasswordRequirementIconMapper.map(state)))
        }
    }

    // View utility methods
    private fun toggleViewVisibility(view: View, show: Boolean) {
        view.visibility = if (show) VISIBLE else GONE
        // Visibility changes at once and the slide runs afterwards; when hiding a 48 px view, it
        // moves to -48 and fades to alpha 0.
        view.animate()
            .translationY(if (show) 0f else -view.height * 1.0f)
            .alpha(if (show) 1f else 0f)
    }

    private fun resetPasswordField() {
        binding.passwordContainer.error = null
    }

    private fun resetPasswordConfirmationField() {
        binding.confirmPasswordContainer.error = null
    }

    /**
     * Call this on submit: it clears both errors, then sets them again from fresh checks.
     */
    fun validate(): Boolean {
        binding.apply {
            resetPasswordField()
            resetPasswordConfirmationField()

            val validationResults = validator.validate(passwordText)
            validationResults.forEach(::handleValidationError)


            // The match check runs only while the confirmation field is shown, which means only
            // while the password is masked.
            if(confirmPasswordContainer.visibility == VISIBLE) {
                if(passwordConfirm.text?.isBlank() == true) {
                    binding.confirmPasswordContainer.error = context.getString(R.string.confirm_password_message)
                } else if(password.text.toString() != passwordConfirm.text.toString()) {
                    binding.confirmPasswordContainer.error = context.getString(R.string.password_must_match)
                }
            }


            // Returns true only when the validator reports no failures and the confirmation check
            // set no error; for example, a blank confirmation gives false.
            return validationResults.isEmpty() && (binding.confirmPasswordContainer.error == null)

        }
    }
}
