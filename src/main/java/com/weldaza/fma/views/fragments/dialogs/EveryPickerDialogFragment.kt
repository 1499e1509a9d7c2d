/*
 * Builds a dialog holding two NumberPickers side by side, amount on the left and period on the
 * right, each showing a string array from resources. The starting amount and period come from the
 * arguments and are matched by text against those arrays. OK maps each picker's index back to its
 * string and passes both to the listener, period first. The listener lives only on the instance.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Picks how often a reservation repeats: an amount (R.array.every_amount) of a period (R.array.every_types), starting
 * at those given; OK hands the period and the amount on.
 */
class EveryPickerDialogFragment : DialogFragment() {
    fun interface OnEverySelectedListener {
        fun onEverySelected(everyType: String, everyAmount: String)
    }

    private var listener: OnEverySelectedListener? = null

    fun setOnEverySelectedListener(listener: OnEverySelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val amounts = resources.getStringArray(R.array.every_amount)
        val types = resources.getStringArray(R.array.every_types)
        val amountPicker = picker(amounts, args.getString(AMOUNT))
        val typePicker = picker(types, args.getString(TYPE))
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            // Width 0 with weight 1 on both pickers splits the row into equal halves.
            addView(amountPicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(typePicker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The listener receives the period and then the amount, the reverse of the pickers' order
        // on screen.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getInt(TITLE))
            .setView(row)
            .setPositiveButton(R.string.ok) { _, _ ->
                listener?.onEverySelected(types[typePicker.value], amounts[amountPicker.value])
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * The picker's values are the indices 0 to size - 1, with the strings displayed over them; a
     * current value that is not found, or is null, starts at index 0. Example: values 1, 2, 3 and
     * current "2" give index 1.
     */
    private fun picker(values: Array<String>, current: String?) = NumberPicker(requireContext()).apply {
        minValue = 0
        maxValue = values.size - 1
        displayedValues = values
        value = values.indexOf(current).coerceAtLeast(0)
        // The wheel stops at the first and last entries instead of wrapping around.
        wrapSelectorWheel = false
    }

    companion object {
        private const val TITLE = "EveryPickerDialogFragment.TITLE"
        private const val AMOUNT = "EveryPickerDialogFragment.AMOUNT"
        private const val TYPE = "EveryPickerDialogFragment.TYPE"

        @JvmStatic
        fun newInstance(title: Int, amount: String?, type: String?, listener: OnEverySelectedListener) =
            EveryPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(TITLE, title)
                    putString(AMOUNT, amount)
                    putString(TYPE, type)
                }
                setOnEverySelectedListener(listener)
            }
    }
}
