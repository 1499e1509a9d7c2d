/*
 * Builds the purchase-complete dialog as a DialogFragment. The product and first name travel in
 * its arguments bundle, which the fragment keeps across recreation, while the dismiss listener is
 * a plain field. onCreateDialog picks the message from what the arguments hold, and onDismiss
 * forwards the close.
 */
package com.weldaza.fma.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/** The dialogs checkout ends with. */
object CheckoutDialogs {
    /** "Purchase complete": what was bought (and for whom); [onDismiss] hears it closed. */
    @JvmStatic
    fun getPurchaseCompleteDialog(
        context: Context,
        fragmentManager: FragmentManager,
        tag: String,
        onDismiss: DialogInterface.OnDismissListener,
        productName: String?,
        firstName: String?,
    ): DialogFragment = PurchaseCompleteDialog().apply {
        arguments = Bundle().apply {
            putString("product", productName)
            putString("firstName", firstName)
        }
        // This is not in the arguments, so a fragment the system recreates starts with it null,
        // and its close then reaches no listener.
        this.onDismiss = onDismiss
    }

    class PurchaseCompleteDialog : DialogFragment() {
        var onDismiss: DialogInterface.OnDismissListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val product = requireArguments().getString("product")
            val firstName = requireArguments().getString("firstName")
            return MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.purchase_complete_title)
                .setMessage(
                    when {
                        // No product gives the generic message, with or without a first name; a
                        // product with no name gives the product message; both together give the
                        // for-someone message.
                        product.isNullOrEmpty() -> getString(R.string.purchase_complete_message)
                        firstName == null -> getString(R.string.purchase_complete_product_message, product)
                        else -> getString(R.string.purchase_complete_for_message, firstName, product)
                    }
                )
                .setPositiveButton(R.string.ok, null)
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            // super runs first so the fragment's own dismiss handling is done before the caller
            // hears of it.
            super.onDismiss(dialog)
            onDismiss?.onDismiss(dialog)
        }
    }
}
