/*
 * Base fragment for buying services: a subclass calls purchase with a catalog item, which turns
 * loading on and hands the item to PosServicesViewModel. The view model answers through
 * itemSelection with a BookingAction, and this class turns it into a checkout or contract screen,
 * a profile or billing prompt, or an error. The profile and billing prompts are dialogs whose
 * results come back through fragment result listeners, under the same request keys passed to the
 * dialogs. Choosing action 3 opens the edit-profile or add-card screen, and a RESULT_OK from
 * either calls retrySelection. Subclasses supply the loading and error display.
 */
package com.weldaza.fma.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.mapper.BookingAction
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.buy.PosServicesViewModel
import com.weldaza.fma.feature.navigation.NavigationHelper
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.ContractDetailsActivity
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.ClassTypeObject
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class POSServicesFragmentParentKt : SwipeListFragment() {

    private val viewModel by viewModel<PosServicesViewModel>()

    /**
     * Each getter below reads these arguments on every access, so they always reflect the
     * arguments this fragment was opened with.
     */
    private val navArgs: POSServicesFragmentArgs by navArgs()

    protected val appointment: Appointment?
        get() = navArgs.appointment

    protected val classType: ClassTypeObject?
        get() = navArgs.classType

    protected val isEligible: Boolean
        get() = navArgs.isEligible

    protected val classSchedule: ClassSchedule?
        get() = navArgs.classSchedule

    protected val source: String
        get() = navArgs.source

    protected val serviceCategory: ServiceCategory?
        get() = navArgs.serviceCategory

    /**
     * With no service category passed, the title falls back to the sign_up_buy string; otherwise
     * the category's name is used.
     */
    protected val title: String
        get() = serviceCategory?.name ?: getString(R.string.sign_up_buy)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(title)

        // The listeners use this fragment as lifecycle owner, and registering again after the view
        // is recreated replaces the listener for the same key.
        registerResultListeners()

        // Every emitted action first clears the loading state that purchase turned on; the action
        // is then dropped if the fragment has no context.
        viewModel.itemSelection.observe(viewLifecycleOwner) { action: BookingAction ->
            setLoading(false)

            context?.let {
                when (action) {
                    is BookingAction.StartCatalogItemCheckout -> {
                        // Catalog items and packages both open POSCheckoutActivity with the same
                        // booking context from the navigation arguments, while contract packages
                        // open ContractDetailsActivity, and all three report back through
                        // checkoutLauncher.
                        checkoutLauncher.launch(
                            POSCheckoutActivity.newServiceIntent(
                                it,
                                action.catalogItem,
                                classType,
                                appointment,
                                classSchedule,
                                source
                            )
                        )
                    }
                    is BookingAction.StartContractDetails -> {
                        checkoutLauncher.launch(
                            ContractDetailsActivity.createIntent(it, action.catalogPackage, source)
                        )
                    }
                    is BookingAction.StartPackageCheckout -> {
                        checkoutLauncher.launch(
                            POSCheckoutActivity.newPackageIntent(
                                it,
                                action.catalogPackage,
                                classType,
                                appointment,
                                classSchedule,
                                source
                            )
                        )
                    }
                    is BookingAction.PromptForEditProfile -> {
                        onMissingProfileFields()
                    }
                    is BookingAction.PromptForCallToCompleteProfile -> {
                        navigateToCompleteProfile(action.allowCreateSubscriberClientProfileResult)
                    }
                    is BookingAction.PromptForBilling -> {
                        showBillingInfoDialog()
                    }
                    is BookingAction.UnknownAction -> {
                        // Unrecognized actions show the subclass's default error, with no
                        // throwable.
                        showError()
                    }
                }
            }
        }
    }

    // 555 passes the checkout result on and closes the activity; 667 means the payment was canceled
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 555) {
                // The result code and data are forwarded to whoever started this activity before
                // it finishes, so they receive the checkout outcome; result codes other than 555
                // and 667 are ignored.
                activity?.apply {
                    setResult(result.resultCode, result.data)
                    finish()
                }
            } else if (result.resultCode == 667) {
                view?.let {
                    Snackbar.make(it, R.string.payment_canceled, Snackbar.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * Launchers are created as property initializers, so they are registered before the fragment
     * reaches the created state, as the Activity Result API requires; only RESULT_OK leads to
     * retrySelection, and a canceled edit does nothing here.
     */
    private val editProfileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.retrySelection()
            }
        }

    private val addCardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.retrySelection()
            }
        }

    /**
     * Set to true by purchase and back to false when the view model emits an action.
     */
    protected abstract fun setLoading(isLoading: Boolean)

    protected abstract fun showError(t: Throwable? = null)

    /**
     * The loading indicator stays on until itemSelection emits the next action.
     */
    fun purchase(item: CatalogItemOrPackageContainer) {
        setLoading(true)
        viewModel.itemSelected(item)
    }

    /**
     * Both phone forms from the view model's result are passed on with the BUY action.
     */
    private fun navigateToCompleteProfile(allowCreateResult: AllowCreateSubscriberClientProfileResult) {
        NavigationHelper.navigateToCallToCompleteProfile(
            this,
            allowCreateResult.rawPhone,
            allowCreateResult.displayPhone,
            CallToCompleteProfileFragment.Action.BUY
        )
    }

    /**
     * The last argument is the request key the dialog result returns under; it has to match the
     * key registered in registerResultListeners, or onBillingUpdateResult never runs.
     */
    private fun showBillingInfoDialog() {
        NavigationHelper.showUpdateInfoDialog(
            findNavController(),
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            "buy.info.dialog.update.billing.info"
        )
    }

    /**
     * Its request key has to match the profile key in registerResultListeners, or
     * onProfileUpdateResult never runs.
     */
    private fun onMissingProfileFields() {
        NavigationHelper.showUpdateInfoDialog(
            findNavController(),
            getString(R.string.profile_missing_required_fields_title),
            getString(R.string.profile_missing_required_fields),
            getString(R.string.profile_missing_required_fields_button),
            getString(R.string.not_now),
            "buy.info.dialog.update.profile"
        )
    }

    private fun registerResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            "buy.info.dialog.update.profile",
            this,
            ::onProfileUpdateResult
        )
        parentFragmentManager.setFragmentResultListener(
            "buy.info.dialog.update.billing.info",
            this,
            ::onBillingUpdateResult
        )
    }

    /**
     * getInt returns 0 for a missing key, so a result bundle without an action value does not open
     * the edit screen.
     */
    private fun onProfileUpdateResult(requestKey: String, bundle: Bundle) {
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            activity?.let {
                editProfileLauncher.launch(Intent(it, EditProfileActivity::class.java))
            }
        }
    }

    private fun onBillingUpdateResult(requestKey: String, bundle: Bundle) {
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            // requireContext throws if the fragment is detached when the dialog result arrives.
            val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
            addCardLauncher.launch(intent)
        }
    }
}
