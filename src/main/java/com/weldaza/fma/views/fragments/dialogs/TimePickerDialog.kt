/*
 * Shows a NumberPicker over a list of time strings that newInstance sets on the instance, starting
 * at the selected one. OK parses the shown string with DateFormatters.shortTime and passes the
 * picker, the string and its minutes after midnight to the listener; with no times, OK does
 * nothing.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import app.time.DateFormatters
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R
import java.time.LocalTime

/**
 * A dialog to pick one of the times given (in the short time format); OK hands it, and its minutes after midnight, to
 * the listener.
 */
class TimePickerDialog : DialogFragment() {
    fun interface PickerListener {
        fun onTimeSelected(timePicker: NumberPicker, selectedTime: String, selectedTimeMinutes: Int)
    }

    private var listener: PickerListener? = null
    private var times: List<String> = emptyList()
    private var selected: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = NumberPicker(requireContext()).apply {
            minValue = 0
            // With no times the range is 0 to 0 and displayedValues is null, so the picker shows
            // the number 0.
            maxValue = (times.size - 1).coerceAtLeast(0)
            displayedValues = times.toTypedArray().takeIf { it.isNotEmpty() }
            // A selected time that is not in the list starts at the first entry.
            value = times.indexOf(selected).coerceAtLeast(0)
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(requireArguments().getInt(TITLE))
            .setView(picker)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (times.isNotEmpty()) {
                    // A string the formatter cannot read throws DateTimeParseException here.
                    val time = LocalTime.parse(times[picker.value], DateFormatters.shortTime)
                    // Minutes after midnight: a time of 18:30 gives 18 * 60 + 30 = 1110.
                    listener?.onTimeSelected(picker, times[picker.value], time.hour * 60 + time.minute)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val TITLE = "TimePickerDialog.TITLE"

        @JvmStatic
        fun newInstance(title: Int, times: List<String>, selectedTime: String, listener: PickerListener): TimePickerDialog =
            TimePickerDialog().apply {
                arguments = Bundle().apply { putInt(TITLE, title) }
                this.listener = listener
                this.times = times
                this.selected = selectedTime
            }
    }
}
