/*
 * Shows a multi-choice dialog of day names whose checks survive recreation. The working
 * BooleanArray is stored in the arguments and saved from there in onSaveInstanceState; on the next
 * onCreateDialog the saved array wins over the arguments. The listener is kept only on the
 * instance, so a recreated fragment reports nothing until it is set again.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/** Picks days of the week among those given (full names), any number of them; OK hands the days and their checks on. */
class DaysPickerDialogFragment : DialogFragment() {
    fun interface OnDaysSelectedListener {
        fun onDaysSelected(daysOfWeekFull: Array<String>, checkedDays: BooleanArray)
    }

    private var listener: OnDaysSelectedListener? = null

    fun setOnDaysSelectedListener(listener: OnDaysSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Null names become empty strings; with no DAYS entry the list is empty.
        val days: Array<String> = args.getStringArray(DAYS)?.map { it.orEmpty() }?.toTypedArray() ?: emptyArray()
        // copyOf(days.size) pads with false or cuts to fit: 7 days with 5 saved checks gives those
        // 5 plus two unchecked.
        val checked = (savedInstanceState?.getBooleanArray(CHECKED) ?: args.getBooleanArray(CHECKED))
            ?.copyOf(days.size) ?: BooleanArray(days.size)
        args.putBooleanArray(CHECKED, checked)
        // Each tap writes into checked; OK passes the listener a copy, so the listener cannot
        // change the dialog's array.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getInt(TITLE))
            .setMultiChoiceItems(days, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.ok) { _, _ -> listener?.onDaysSelected(days, checked.copyOf()) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBooleanArray(CHECKED, requireArguments().getBooleanArray(CHECKED))
    }

    companion object {
        private const val TITLE = "DaysPickerDialogFragment.TITLE"
        private const val DAYS = "DaysPickerDialogFragment.DAYS"
        private const val CHECKED = "DaysPickerDialogFragment.CHECKED"

        @JvmStatic
        fun newInstance(title: Int, days: Array<String?>, selected: BooleanArray, listener: OnDaysSelectedListener) =
            DaysPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(TITLE, title)
                    putStringArray(DAYS, days.map { it.orEmpty() }.toTypedArray())
                    // Stores a copy, so later changes to the caller's array do not reach the
                    // dialog.
                    putBooleanArray(CHECKED, selected.copyOf())
                }
                setOnDaysSelectedListener(listener)
            }
    }
}
