package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.EditProfileBinding
import app.model.AutoCompleteItem
import app.model.CountryEntity
import app.model.ReferralOption
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.common.navigation.setNavigationOnClick
import com.weldaza.fma.feature.common.view.updateConstraintsAnimated
import com.weldaza.fma.feature.profile.DatePickerDialogFragment.Companion.observeResult
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.CallLocationState
import com.weldaza.infinitefitnesspeninsula.R
import java.time.LocalDate
import model.GenderOption
import org.koin.androidx.viewmodel.ext.android.viewModel
import params.GetEditSubscriberClientProfileViewParam
import similarity.SimilarityMatcher

/**
 * The edit profile form of the selected user's client profile at the studio: each change goes to the view model as
 * a pending change; save validates and saves them.
 */
class EditProfileFragment : Fragment() {

    val viewModel: EditSubscriberClientProfileViewModel by viewModel()

    val countryAdapter: AutoCompleteAdapter<CountryEntity> by lazy(
        EditProfileFragmentSpecialInlinedAutoCompleteAdapterDefaultClosure(
            this, R.layout.dropdown_item, R.id.text, emptyList(), SimilarityMatcher(), SIMILARITY_THRESHOLD, { viewModel.setPendingCountry(it) },
        ),
    )
    val stateAdapter: AutoCompleteAdapter<AutoCompleteItem> by lazy(
        EditProfileFragmentSpecialInlinedAutoCompleteAdapterDefaultClosure2(
            this, R.layout.dropdown_item, R.id.text, emptyList(), SimilarityMatcher(), SIMILARITY_THRESHOLD, { viewModel.setPendingProvince(it) },
        ),
    )
    val genderAdapter: AutoCompleteAdapter<GenderOption> by lazy {
        AutoCompleteAdapter(layoutInflater, R.layout.dropdown_item, R.id.text, emptyList(), SimilarityMatcher(), SIMILARITY_THRESHOLD) { viewModel.setPendingGender(it) }
    }
    val referredByAdapter: AutoCompleteAdapter<ReferralOption> by lazy {
        AutoCompleteAdapter(layoutInflater, R.layout.dropdown_item, R.id.text, emptyList(), SimilarityMatcher(), SIMILARITY_THRESHOLD) { viewModel.setPendingReferralType(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditProfileBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EditProfileBinding.bindTo(view)
        binding.toolbar.inflateMenu(R.menu.edit_profile)
        setNavigationOnClick(binding.toolbar) { requireActivity().finish() }
        binding.toolbar.setOnMenuItemClickListener {
            binding.root.updateConstraintsAnimated(ShowLoadingOverlay(binding))
            viewModel.save()
            true
        }
        choose(binding.countryInput, countryAdapter)
        choose(binding.stateInput, stateAdapter)
        choose(binding.genderInput, genderAdapter)
        choose(binding.referredByInput, referredByAdapter)
        binding.birthdayInput.setOnClickListener { pickBirthday() }
        findNavController().observeResult(R.id.editProfileFragment, BIRTHDAY_KEY, viewModel::setPendingBirthDate)

        viewModel.editorState.observe(
            viewLifecycleOwner,
            EditProfileFragmentOnViewCreatedClosure1x2(
                binding,
                this,
                CompoundButton.OnCheckedChangeListener { _, checked -> viewModel.setPendingEmailOptIn(checked) },
                CompoundButton.OnCheckedChangeListener { _, checked ->
                    viewModel.setPendingLiabilityWaiverAgreement(
                        if (checked) LiabilityWaiverAgreementState.YES else LiabilityWaiverAgreementState.NO,
                    )
                },
                watcher(viewModel::setPendingCellPhone),
                watcher(viewModel::setPendingWorkPhone),
                watcher(viewModel::setPendingHomePhone),
                watcher(viewModel::setPendingCity),
                watcher(viewModel::setPendingAddress),
                watcher(viewModel::setPendingZip),
                watcher(viewModel::setPendingEmergencyEmail),
                watcher(viewModel::setPendingEmergencyName),
                watcher(viewModel::setPendingEmergencyPhone),
                watcher(viewModel::setPendingEmergencyRelationship),
                watcher(viewModel::setPendingMiddleName),
            ),
        )
        viewModel.autoCompleteOptions.observe(viewLifecycleOwner, StateOptionsObserver(binding))
        viewModel.initialize(GetEditSubscriberClientProfileViewParam.create(requireContext()))
    }

    fun findSaveMenuItem(binding: EditProfileBinding): MenuItem? = binding.toolbar.menu.findItem(R.id.save)

    /** The studio's phone number, copied when tapped, for a user who must call to become a client. */
    fun applyCallLocationView(callLocationLayout: TextView, callLocation: CallLocationState) {
        when (callLocation) {
            is CallLocationState.CopyableCallLocation -> {
                callLocationLayout.text = getString(R.string.edit_profile_call_location, callLocation.displayPhoneNumber)
                callLocationLayout.setOnClickListener(EditProfileFragmentApplyCallLocationViewClosure(callLocation))
            }
            CallLocationState.Unavailable -> {
                callLocationLayout.text = getString(R.string.edit_profile_call_location_unavailable)
                callLocationLayout.setOnClickListener(null)
            }
        }
    }

    private fun pickBirthday() {
        val birthday = viewModel.editorState.value?.form?.birthdayField ?: return
        val initial = birthday.date ?: birthday.maxDate.minusYears(DEFAULT_AGE)
        findNavController().navigate(
            R.id.action_editProfileFragment_to_datePickerDialogFragment,
            DatePickerDialogFragmentArgs(
                initial.toEpochDay(), birthday.minDate.toEpochDay(), birthday.maxDate.toEpochDay(), birthday.date == null, BIRTHDAY_KEY,
            ).toBundle(),
        )
    }

    /** A choice picked from the list (or typed and then left) becomes the field's pending value. */
    private fun <T> choose(input: AutoCompleteTextView, adapter: AutoCompleteAdapter<T>) {
        input.setOnItemClickListener { _, _, position, _ -> adapter.autoFix(adapter.getItem(position).toString()) }
        input.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) adapter.autoFix(input.text) }
    }

    private fun watcher(onChanged: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
    }

    companion object {
        private const val SIMILARITY_THRESHOLD = 0.7
        private const val BIRTHDAY_KEY = "edit_profile_birthday"
        private const val DEFAULT_AGE = 30L
    }
}
