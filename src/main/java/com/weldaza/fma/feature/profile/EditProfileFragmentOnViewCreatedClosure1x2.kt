/*
 * Renders each ProfileViewState onto the edit-profile screen. Every state first updates the
 * animated constraint visibility, the save menu item and the form, account and call-location
 * groups. A when on the state subtype then handles the error, logged-out and Loaded cases, and for
 * Loaded it also hides the overlay and starts observing save results. Finally the call location,
 * summary header and form fields are bound from whichever of those parts the state carries.
 */
package com.weldaza.fma.feature.profile

import android.text.TextWatcher
import android.widget.CompoundButton
import androidx.core.view.isVisible
import app.binding.EditProfileBinding
import com.weldaza.fma.feature.common.view.bindEmptyMessage
import com.weldaza.fma.feature.common.view.bindErrorMessage
import com.weldaza.fma.feature.common.view.updateConstraintsAnimated
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.infinitefitnesspeninsula.R
import logging.AppLogger
import profile.bindings.bindCheckBoxField
import profile.bindings.bindDropdownField
import profile.bindings.bindLiabilityWaiverField
import profile.bindings.bindTextField

/**
 * Each listener and watcher is built by the caller and only handed on to the field binding helpers
 * below; this class never calls them itself.
 */
internal class EditProfileFragmentOnViewCreatedClosure1x2(
    private val binding: EditProfileBinding,
    private val fragment: EditProfileFragment,
    private val emailOptInCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val liabilityCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val onCellPhoneChanged: TextWatcher,
    private val onWorkPhoneChanged: TextWatcher,
    private val onHomePhoneChanged: TextWatcher,
    private val onCityChanged: TextWatcher,
    private val onAddressChanged: TextWatcher,
    private val onZipChanged: TextWatcher,
    private val onEmergencyContactEmailChanged: TextWatcher,
    private val onEmergencyContactNameChanged: TextWatcher,
    private val onEmergencyContactPhoneChanged: TextWatcher,
    private val onEmergencyContactRelationshipChanged: TextWatcher,
    private val onMiddleNameChanged: TextWatcher,
) : (ProfileViewState) -> Unit {
    override fun invoke(viewState: ProfileViewState) {
        // Runs for every state, before the type branch, so the overlay, scroll view and empty
        // layout follow the state's flags; for Loaded the overlay is hidden again further down.
        binding.root.updateConstraintsAnimated(ApplyLoadingConstraints(binding, viewState))
        // When findSaveMenuItem returns null, the save menu flags are skipped for this state.
        fragment.findSaveMenuItem(binding)?.apply {
            isVisible = viewState.saveMenu.visible
            isEnabled = viewState.saveMenu.enabled
        }
        // These three group flags are set for every subtype, whatever the branch below does.
        binding.formFieldsFlow.isVisible = viewState.formVisible
        binding.userAccountGroup.isVisible = viewState.accountGroupVisible
        binding.callLocationGroup.isVisible = viewState.callLocationVisible
        // Only ErrorState, Loaded and LoggedOut do extra work here; Initial, Loading, Saving and
        // Reloading rely on the flags already set.
        when (viewState) {
            ProfileViewState.Initial -> Unit
            is ProfileViewState.ErrorState -> {
                // Logs the cause, then fills the empty layout with the error title and message;
                // the closure built from the fragment is the action handed to bindErrorMessage.
                AppLogger.tag("EditProfileView").error(viewState.cause, "Failed to load profile")
                binding.emptyLayout.bindErrorMessage(
                    viewState.title,
                    viewState.message,
                    EditProfileFragmentOnViewCreatedClosure1x2x3(fragment),
                )
            }

            is ProfileViewState.Loading,
            is ProfileViewState.Saving,
            is ProfileViewState.Reloading,
            -> Unit

            is ProfileViewState.Loaded -> {
                // The overlay goes once the profile is shown; a save shows it until its result arrives.
                binding.root.updateConstraintsAnimated(HideLoadingOverlay(binding))
                // ProfileUpdateResultHandler hides the overlay again, then either finishes the
                // activity on success or shows an error dialog.
                fragment.viewModel.observeUpdateResult(ProfileUpdateResultHandler(binding, fragment))
            }

            // LoggedOut reuses the empty layout with a header and the default profile icon instead
            // of an error.
            ProfileViewState.LoggedOut -> {
                binding.emptyLayout.bindEmptyMessage(
                    header = fragment.getString(R.string.profile_logged_out_header),
                    subHeader = "",
                    iconResource = R.drawable.ic_profile_default,
                )
            }
        }

        // The sections below run regardless of the branch above: each is bound only when its part
        // of the state is non-null, so a state can leave some sections as they were.
        viewState.callLocation?.let {
            fragment.applyCallLocationView(binding.callLocationLayout, it)
        }

        // Photo URL and placeholder go to the view model, while the name text and color and the
        // email text and visibility are set directly on views.
        viewState.summary?.let { summary ->
            fragment.viewModel.setPhotoUrl(summary.photoUrl)
            fragment.viewModel.setPhotoPlaceholder(summary.photoPlaceholder)
            binding.profileName.apply {
                text = summary.name
                setTextColor(summary.nameColor)
            }
            binding.userEmailAddress.apply {
                isVisible = summary.emailVisible
                text = summary.email
            }
        }

        // Each field binding receives its layout, its input, and either an adapter or a listener
        // passed into this class.
        viewState.form?.let { profile ->
            profile.countryField.bindDropdownField(
                binding.countryLayout,
                binding.countryInput,
                fragment.countryAdapter,
            )

            profile.stateField.bindDropdownField(
                binding.stateLayout,
                binding.stateInput,
                fragment.stateAdapter,
            )

            profile.genderField.bindDropdownField(
                binding.genderLayout,
                binding.genderInput,
                fragment.genderAdapter,
            )

            profile.referralField.bindDropdownField(
                binding.referredByLayout,
                binding.referredByInput,
                fragment.referredByAdapter,
            )

            profile.emailOptInField.bindCheckBoxField(
                binding.emailOptInLayout,
                binding.emailOptInCheckbox,
                emailOptInCheckChangedListener,
            )
            // The view model's opt-in value is set from the form on every bind, so it matches the
            // checkbox state just applied.
            fragment.viewModel.setEmailOptIn(profile.emailOptInField.isChecked)

            profile.liabilityWaiverField.bindLiabilityWaiverField(
                binding.liabilityWaiverLayout,
                binding.liabilityWaiverCheckbox,
                liabilityCheckChangedListener,
            )

            // Phone, address, emergency-contact and middle-name fields all use bindTextField, each
            // paired with its own watcher.
            profile.mobilePhoneField.bindTextField(
                binding.cellPhoneLayout,
                binding.cellPhoneInput,
                onCellPhoneChanged,
            )
            profile.workPhoneField.bindTextField(
                binding.workPhoneLayout,
                binding.workPhoneInput,
                onWorkPhoneChanged,
            )
            profile.homePhoneField.bindTextField(
                binding.homePhoneLayout,
                binding.homePhoneInput,
                onHomePhoneChanged,
            )
            profile.cityField.bindTextField(
                binding.cityLayout,
                binding.cityInput,
                onCityChanged,
            )
            profile.addressLine1Field.bindTextField(
                binding.streetAddressLayout,
                binding.streetAddressInput,
                onAddressChanged,
            )
            profile.postalCodeField.bindTextField(
                binding.postalCodeLayout,
                binding.postalCodeInput,
                onZipChanged,
            )
            profile.emergencyContactEmailField.bindTextField(
                binding.emergencyContactEmailLayout,
                binding.emergencyContactEmailInput,
                onEmergencyContactEmailChanged,
            )
            profile.emergencyContactNameField.bindTextField(
                binding.emergencyContactNameLayout,
                binding.emergencyContactNameInput,
                onEmergencyContactNameChanged,
            )
            profile.emergencyContactPhoneField.bindTextField(
                binding.emergencyContactPhoneLayout,
                binding.emergencyContactPhoneInput,
                onEmergencyContactPhoneChanged,
            )
            profile.emergencyContactRelationshipField.bindTextField(
                binding.emergencyContactRelationshipLayout,
                binding.emergencyContactRelationshipInput,
                onEmergencyContactRelationshipChanged,
            )
            profile.middleNameField.bindTextField(
                binding.middleNameLayout,
                binding.middleNameInput,
                onMiddleNameChanged,
            )

            // Birthday has no watcher and is bound by hand: its visibility, enabled state, text
            // and error come straight from the field.
            val birthday = profile.birthdayField
            binding.birthdayLayout.isVisible = birthday.visible
            binding.birthdayLayout.isEnabled = birthday.enabled
            binding.birthdayInput.setText(birthday.text)
            binding.birthdayLayout.error = birthday.error
            binding.genderLayout.error = profile.genderField.error
            // Section headers follow the form's requirement flags, not the visibility of the
            // fields under them.
            binding.emergencyContactInfoHeader.isVisible = profile.emergencyContactRequired
            binding.additionalInfoHeader.isVisible = profile.personalInfoRequired
        }
    }
}
