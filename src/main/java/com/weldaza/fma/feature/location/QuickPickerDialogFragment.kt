/*
 * Shows a location picker dialog whose list, header and loading state come from
 * QuickPickerViewModel, and reports what the user did both as a fragment result bundle and through
 * an optional SelectionListener. onCreateDialog posts a Cancelled result first, then wires the
 * views to the view model's loading and items LiveData. Choosing a row calls the view model's
 * select, and each emission is turned into a SelectionResult, written with toBundle under the
 * result key, and followed by dismiss. SelectionResult.fromBundle is the reading side, so it and
 * toBundle must agree on every key and action code.
 */
package com.weldaza.fma.feature.location

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2 as Resource
import com.weldaza.fma.feature.common.view.bindErrorMessage
import com.weldaza.fma.feature.common.view.setDebouncedClickListener as onClick
import com.weldaza.fma.util.DeviceRegistrar
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.CheckboxBackgrounds
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import com.weldaza.infinitefitnesspeninsula.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import databinding.QuickPickerDialogBinding
import app.model.Location3 as Location
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.breadcrumbs2.BreadcrumbLevel as Region
import app.state.ClientState

@StabilityInferred(parameters = 0)
@Instrumented
class QuickPickerDialogFragment :
    DialogFragment(),
    QuickPickerItemArrayAdapter.ItemListener,
    TraceFieldInterface {
    // Result action codes: 1 cancelled, 2 other locations, 3 location selected, 4 error.
    sealed class SelectionResult {
        companion object {
            /**
             * Maps the action code back to a result, e.g. action 3 with siteid 42 becomes
             * LocationSelected(42, clientState). A bundle without the action key reads as 0 and,
             * like any other unknown code, throws IllegalStateException.
             */
            fun fromBundle(bundle: Bundle): SelectionResult =
                when (bundle.getInt("location.quickpicker.dialog.result.action")) {
                    1 -> Cancelled
                    2 -> OtherLocations
                    3 -> {
                        val siteId = bundle.getLong("location.quickpicker.dialog.result.siteid")
                        val subscriberClientState =
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                bundle.getParcelable(
                                    "location.quickpicker.dialog.result.clientState",
                                    ClientState::class.java,
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                bundle.getParcelable<ClientState>(
                                    "location.quickpicker.dialog.result.clientState",
                                )
                            }
                        LocationSelected(
                            siteId,
                            subscriberClientState ?: ClientState.NoClient,
                        )
                    }
                    4 -> {
                        val throwable =
                            (
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                    bundle.getSerializable(
                                        "location.quickpicker.dialog.result.error",
                                        Throwable::class.java,
                                    )
                                } else {
                                    @Suppress("DEPRECATION")
                                    bundle.getSerializable(
                                        "location.quickpicker.dialog.result.error",
                                    )
                                }
                            ) as Throwable
                        Error(throwable)
                    }
                    else -> throw IllegalStateException("Unrecognized result action")
                }
        }

        /**
         * Writes the same keys and codes that fromBundle reads. The client state is read back as a
         * Parcelable and the error as a Serializable, so both must be storable by bundleOf under
         * those types.
         */
        fun toBundle(): Bundle =
            when (this) {
                Cancelled ->
                    bundleOf(
                        "location.quickpicker.dialog.result.action" to 1,
                    )
                is LocationSelected -> {
                    bundleOf(
                        "location.quickpicker.dialog.result.action" to 3,
                        "location.quickpicker.dialog.result.siteid" to siteId,
                        "location.quickpicker.dialog.result.clientState" to subscriberClientState,
                    )
                }
                OtherLocations -> bundleOf("location.quickpicker.dialog.result.action" to 2)
                is Error -> {
                    bundleOf(
                        "location.quickpicker.dialog.result.action" to 4,
                        "location.quickpicker.dialog.result.error" to error,
                    )
                }
            }

        object Cancelled : SelectionResult()

        data class LocationSelected(
            val siteId: Long,
            val subscriberClientState: ClientState,
        ) : SelectionResult()

        object OtherLocations : SelectionResult()

        data class Error(
            val error: Throwable,
        ) : SelectionResult()
    }

    /**
     * Direct callback used next to the fragment result. onResult receives the view model's raw
     * Resource rather than a SelectionResult.
     */
    interface SelectionListener {
        fun onResult(result: Resource<ClientState>)

        fun onOtherLocationsClicked()
    }

    /**
     * Assigned at the end of onCreateDialog and cleared in onDestroyView, so code that may run
     * outside that window reaches the views through safe calls.
     */
    private var binding: QuickPickerDialogBinding? = null

    private val viewModel: QuickPickerViewModel by viewModel()

    private val args: QuickPickerDialogFragmentArgs? by lazy {
        arguments?.let { QuickPickerDialogFragmentArgs.fromBundle(it) }
    }

    /**
     * Null when there are no arguments or no region in them; otherwise the stored value is turned
     * back into a Region and passed to select.
     */
    private val region: Region? get() = args?.region?.let { Region.requireValue(it) }

    /**
     * When this is null, sendResult falls back to the same default key that newInstance stores.
     */
    private val resultKey: String?
        get() = args?.resultListenerKey

    var resultListener: SelectionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = DialogHelper.createDialogBuilder(requireContext())

        // Posted before anything else, so the key carries a Cancelled result even if the dialog is
        // closed without a choice. Later sendResult calls post again under the same key.
        sendResult(SelectionResult.Cancelled)

        val binding = QuickPickerDialogBinding.inflate(layoutInflater)

        // The result is sent and the dialog dismissed before the direct listener is told. The
        // click listener is the debounced one imported as onClick.
        binding.pickerOtherLocations.onClick {
            sendResult(SelectionResult.OtherLocations)
            dismiss()
            resultListener?.onOtherLocationsClicked()
        }

        // The checkbox background is built from a context themed with the starred checkbox style,
        // not from the dialog's own theme.
        val checkBoxStyling =
            ContextThemeWrapper(
                context,
                R.style.QuickPickerCheckboxStarsSelected,
            )
        binding.header.checkbox.background = CheckboxBackgrounds.create(checkBoxStyling)

        binding.list.adapter = QuickPickerItemArrayAdapter(this)

        dialogBuilder.setTitle(R.string.switch_studio)

        // Observed with the fragment as lifecycle owner, because the views belong to the dialog
        // and not to a fragment view.
        viewModel.loading.observe(this) {
            binding.loading.visibility = if (it) View.VISIBLE else hiddenVisibility
        }

        // An Error shows the empty layout and hides the list, and a Success does the reverse. Each
        // emission refills the adapter and replaces the header checkbox listener.
        viewModel.items.observe(this) { alerts ->
            binding.emptyLayout.emptyLayout.visibility =
                if (alerts is Resource.Error) View.VISIBLE else hiddenVisibility
            binding.list.visibility =
                if (alerts is Resource.Success<*>) View.VISIBLE else hiddenVisibility

            when (alerts) {
                is Resource.Success -> {
                    alerts.data.selectedLocation.let {
                        binding.header.title.text = it.name
                        binding.header.subtitle.text = it.address
                        binding.header.checkbox.isChecked = it.isPreferred

                        binding.pickerOtherLocations.visibility =
                            if (alerts.data.showOtherLocationsButton) View.VISIBLE else hiddenVisibility

                        val adapter = binding.list.adapter as? QuickPickerItemArrayAdapter
                        adapter?.replaceItems(alerts.data.wapLocations)

                        // The listener is registered only after the header state has been set.
                        binding.header.checkbox.setOnCheckedChangeListener { _, isChecked ->
                            viewModel.setPreferred(
                                alerts.data.selectedLocation,
                                isChecked,
                            )
                        }
                    }
                }
                is Resource.Error -> {
                    // Both branches offer the same retry, showListState, and differ only in the
                    // message: network-specific for NoNetworkException, generic for anything else.
                    when (alerts.error) {
                        is NoNetworkException -> {
                            binding.emptyLayout.bindErrorMessage(
                                getString(R.string.generic_error_message_network_unavailable_header),
                                getString(R.string.generic_error_message_network_unavailable_sub_header),
                                { showListState() },
                            )
                        }
                        else -> {
                            binding.emptyLayout.bindErrorMessage(
                                getString(R.string.generic_error_message_header),
                                getString(R.string.generic_error_message_sub_header),
                                { showListState() },
                            )
                        }
                    }
                }
            }
        }

        dialogBuilder.setView(binding.root)
        dialogBuilder.setCancelable(true)

        // this.binding is not assigned until the next step, so on first creation this call only
        // starts viewModel.load(). The visibilities are then set by the observers.
        showListState()

        this.binding = binding

        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Implements TraceFieldInterface with an empty body, so the trace passed in is not kept.
     */
    override fun _nr_setTrace(trace: Trace) {
    }

    /**
     * Used both at creation and as the retry action. It hides the error layout and shows the list
     * before reloading, so the list area is visible again while the new load runs.
     */
    private fun showListState() {
        binding?.emptyLayout?.emptyLayout?.visibility = hiddenVisibility
        binding?.list?.visibility = View.VISIBLE
        viewModel.load()
    }

    private fun sendResult(result: SelectionResult) {
        setFragmentResult(resultKey ?: "location.quickpicker.dialog.result", result.toBundle())
    }

    /**
     * A null adapter or a missing item at the position is ignored; otherwise the row's location is
     * marked preferred or not.
     */
    override fun onItemChecked(
        adapter: QuickPickerItemArrayAdapter?,
        position: Int,
        isChecked: Boolean,
    ) {
        adapter?.getItem(position)?.let {
            viewModel.setPreferred(it, isChecked)
        }
    }

    /**
     * A null selection does nothing.
     */
    override fun onItemSelected(selectedItem: Location?) {
        if (selectedItem != null) {
            // Stops an outside tap from closing the dialog while the selection is in progress. The
            // back key can still cancel it, because setCancelable(true) is kept.
            dialog?.setCanceledOnTouchOutside(false)

            // Each emission first hands the raw Resource to the direct listener, then maps it. For
            // example, Success(state) for a row with siteId 42 becomes LocationSelected(42,
            // state), which is written with action 3.
            viewModel.select(selectedItem, region).observe(this) { selectionResult ->
                resultListener?.onResult(selectionResult)

                val result: SelectionResult =
                    when (selectionResult) {
                        is Resource.Success ->
                            SelectionResult.LocationSelected(
                                selectedItem.siteId,
                                selectionResult.data,
                            )
                        is Resource.Error -> SelectionResult.Error(selectionResult.error)
                    }

                // The device is registered only while the fragment is attached to an activity.
                activity?.let { DeviceRegistrar.registerDevice(it, true) }

                sendResult(result)

                dismiss()
            }
        }
    }

    companion object {
        /**
         * GONE rather than INVISIBLE, so hidden parts such as the list or the other-locations
         * button take no space in the dialog.
         */
        private const val hiddenVisibility = View.GONE

        /**
         * Stores the region's value and the default result key. The args class reads them back
         * under these names, so the two must stay in step.
         */
        fun newInstance(region: Region): QuickPickerDialogFragment =
            QuickPickerDialogFragment().apply {
                arguments =
                    bundleOf(
                        "region" to region.value,
                        "resultListenerKey" to "location.quickpicker.dialog.result",
                    )
            }
    }
}
