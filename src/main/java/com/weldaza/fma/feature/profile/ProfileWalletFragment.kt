/*
 * Wallet page that lists ProfileWalletViewModel's payment states. A tap on a method row's remove
 * button asks the view model to remove that method. A tap on the action row asks it to check the
 * add-payment requirements, and the answer on creditCardState opens the card form, opens the
 * complete-profile screen or shows a toast. A card form that returns RESULT_OK triggers a fresh
 * fetch of payment methods.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.model.PaymentMethodEntity
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.navigation.NavigationHelper
import com.weldaza.fma.feature.profile.presentation.AddPaymentState
import com.weldaza.fma.feature.profile.presentation.PaymentState
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DateFormat
import java.text.NumberFormat

/**
 * The Profile tab's Wallet page: the user's payment methods (each can be removed), then their purchases; its add-a-card
 * row opens the card form once the user's profile has what the studio requires.
 */
class ProfileWalletFragment : Fragment(R.layout.fragment_profile_wallet) {

    private val viewModel: ProfileWalletViewModel by viewModel()
    /**
     * The adapter lives with the fragment and calls back into it: remove for a method's button,
     * and the requirement check for the action row.
     */
    private val adapter = WalletAdapter({ uniqueId -> remove(uniqueId) }, { viewModel.checkAddPaymentRequiredInfo() })
    /**
     * This is registered as a field initializer because result launchers must be registered before
     * the fragment is created. It is launched only later, from creditCardState.
     */
    private val addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a successful card form refetches, and it passes true where the first load passes
        // false. A cancelled form leaves the list as is.
        if (it.resultCode == Activity.RESULT_OK) viewModel.fetchPaymentMethods(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.requireViewById<TextView>(R.id.walletMessage)
        view.requireViewById<RecyclerView>(R.id.walletList).adapter = adapter
        viewModel.loading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            message.isVisible = result is Resource.Error
            // The error text is set for any non-success but is visible only for Resource.Error.
            if (result is Resource.Success) adapter.items = result.data else message.setText(R.string.generic_error_message)
        }
        viewModel.creditCardState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // AddPaymentReady opens the card form through the launcher, so its result comes
                // back to the refetch above.
                AddPaymentState.AddPaymentReady -> addCardLauncher.launch(AddPaymentCardActivity.createIntent(requireContext(), null, false))
                is AddPaymentState.AddPaymentRequiresFields -> NavigationHelper.navigateToCallToCompleteProfile(
                    this, state.canCreateProfile.rawPhone, state.canCreateProfile.displayPhone, CallToCompleteProfileFragment.Action.BUY)
                AddPaymentState.AddPaymentDisabled -> Toast.makeText(requireContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show()
            }
        }
        // The first load happens once the observers are in place.
        viewModel.fetchPaymentMethods(false)
    }

    private fun remove(uniqueId: String) {
        // post moves the indicator change onto the view's UI thread, whatever thread the callback
        // runs on. Only errors show a toast here.
        viewModel.removePaymentMethod(uniqueId, { view?.post { showLoading(it) } }).observe(viewLifecycleOwner) { result ->
            if (result is Resource.Error) Toast.makeText(requireContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show()
        }
    }

    private fun showLoading(loading: Boolean) {
        // view? makes this a no-op once the view is destroyed.
        view?.requireViewById<View>(R.id.walletLoading)?.isVisible = loading
    }

    /** A row per payment method (with its remove button), purchase and action. */
    private class WalletAdapter(private val onRemove: (String) -> Unit, private val onAddCard: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<PaymentState> = emptyList()
            set(value) {
                // Any new list rebinds every row.
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        /**
         * Every row uses one layout, and the bind step shows or hides its parts per item type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_profile_wallet, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView.requireViewById<TextView>(R.id.walletItemText)
            val remove = holder.itemView.requireViewById<Button>(R.id.walletItemRemove)
            val item = items[position]
            // Only payment method rows show the remove button.
            remove.isVisible = item is PaymentState.PaymentMethodState
            // Passing null for other rows clears a click listener left over from a recycled action
            // row.
            holder.itemView.setOnClickListener(if (item is PaymentState.ActionTextState) View.OnClickListener { onAddCard() } else null)
            text.text = when (item) {
                is PaymentState.PaymentMethodState -> (item.paymentMethodEntity as PaymentMethodEntity.Card).let {
                    // An empty card type falls back to the generic label. For example, lastFour
                    // 4242, month 7 and year 27 give "•••• 4242  7/27" after that label, with
                    // numbers printed as stored.
                    remove.setOnClickListener { _ -> onRemove(it.uniqueId) }
                    "${it.cardType.ifEmpty { text.context.getString(R.string.profile_wallet_credit_card_label_generic) }} •••• ${it.lastFour}  ${it.expirationMonth}/${it.expirationYear}"
                }
                is PaymentState.Purchase -> "${DateFormat.getDateInstance().format(item.date)}  ${item.name}  ${NumberFormat.getCurrencyInstance().format(item.price)}"
                is PaymentState.ActionTextState -> text.context.getString(item.textResId)
                // NoAction rows show blank text, with no click or remove.
                PaymentState.NoAction -> ""
            }
        }
    }

    companion object {
        fun newInstance() = ProfileWalletFragment()
    }
}
