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
import bindings.bindCheckBoxField
import bindings.bindDropdownField
import bindings.bindLiabilityWaiverField
import bindings.bindTextField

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
        binding.root.updateConstraintsAnimated(ApplyLoadingConstraints(binding, viewState))
        fragment.findSaveMenuItem(binding)?.apply {
            isVisible = viewState.saveMenu.visible
            isEnabled = viewState.saveMenu.enabled
        }
        binding.formFieldsFlow.isVisible = viewState.formVisible
        binding.userAccountGroup.isVisible = viewState.accountGroupVisible
        binding.callLocationGroup.isVisible = viewState.callLocationVisible
        when (viewState) {
            ProfileViewState.Initial -> Unit
            is ProfileViewState.ErrorState -> {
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
                // Keep the overlay shown until the update result arrives.
                binding.root.updateConstraintsAnimated(ShowLoadingOverlay(binding))
                fragment.viewModel.observeUpdateResult(ProfileUpdateResultHandler(binding, fragment))
            }

            ProfileViewState.LoggedOut -> {
                binding.emptyLayout.bindEmptyMessage(
                    title = fragment.getString(R.string.profile_logged_out_header),
                    message = "",
                    iconRes = R.drawable.ic_profile_default,
                )
            }
        }

        viewState.callLocation?.let {
            fragment.applyCallLocationView(binding.callLocationLayout, it)
        }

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

        viewState.form?.let { profile ->
            profile.country.bindDropdownField(
                binding.countryLayout,
                binding.countryInput,
                fragment.countryAdapter,
            )

            profile.stateField.bindDropdownField(
                binding.stateLayout,
                binding.stateInput,
                fragment.stateAdapter,
            )

            profile.gender.bindDropdownField(
                binding.genderLayout,
                binding.genderInput,
                fragment.genderAdapter,
            )

            profile.referredBy.bindDropdownField(
                binding.referredByLayout,
                binding.referredByInput,
                fragment.referredByAdapter,
            )

            profile.emailOptIn.bindCheckBoxField(
                binding.emailOptInLayout,
                binding.emailOptInCheckbox,
                emailOptInCheckChangedListener,
            )
            fragment.viewModel.setEmailOptIn(profile.emailOptIn.checked)

            profile.liabilityWaiver.bindLiabilityWaiverField(
                binding.liabilityWaiverLayout,
                binding.liabilityWaiverCheckbox,
                liabilityCheckChangedListener,
            )

            profile.cellPhone.bindTextField(
                binding.cellPhoneLayout,
                binding.cellPhoneInput,
                onCellPhoneChanged,
            )
            profile.workPhone.bindTextField(
                binding.workPhoneLayout,
                binding.workPhoneInput,
                onWorkPhoneChanged,
            )
            profile.homePhone.bindTextField(
                binding.homePhoneLayout,
                binding.homePhoneInput,
                onHomePhoneChanged,
            )
            profile.city.bindTextField(
                binding.cityLayout,
                binding.cityInput,
                onCityChanged,
            )
            profile.streetAddress.bindTextField(
                binding.streetAddressLayout,
                binding.streetAddressInput,
                onAddressChanged,
            )
            profile.postalCode.bindTextField(
                binding.postalCodeLayout,
                binding.postalCodeInput,
                onZipChanged,
            )
            profile.emergencyContactEmail.bindTextField(
                binding.emergencyContactEmailLayout,
                binding.emergencyContactEmailInput,
                onEmergencyContactEmailChanged,
            )
            profile.emergencyContactName.bindTextField(
                binding.emergencyContactNameLayout,
                binding.emergencyContactNameInput,
                onEmergencyContactNameChanged,
            )
            profile.emergencyContactPhone.bindTextField(
                binding.emergencyContactPhoneLayout,
                binding.emergencyContactPhoneInput,
                onEmergencyContactPhoneChanged,
            )
            profile.emergencyContactRelationship.bindTextField(
                binding.emergencyContactRelationshipLayout,
                binding.emergencyContactRelationshipInput,
                onEmergencyContactRelationshipChanged,
            )
            profile.middleName.bindTextField(
                binding.middleNameLayout,
                binding.middleNameInput,
                onMiddleNameChanged,
            )

            val birthday = profile.birthday
            binding.birthdayLayout.isVisible = birthday.visible
            binding.birthdayLayout.isEnabled = birthday.enabled
            binding.birthdayInput.setText(birthday.text)
            binding.birthdayLayout.error = birthday.error
            binding.genderLayout.error = profile.gender.error
            binding.emergencyContactInfoHeader.isVisible = profile.emergencyInfoVisible
            binding.additionalInfoHeader.isVisible = profile.additionalInfoVisible
        }
    }
}
