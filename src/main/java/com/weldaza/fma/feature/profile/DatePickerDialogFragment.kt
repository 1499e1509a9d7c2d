/*
 * Shows a Material alert dialog that wraps a DatePicker. The picker's range and starting date come
 * from the navigation arguments as epoch days. Each change in the picker updates selectedDate. OK
 * stores that date under args.resultKey in the previous back stack entry's SavedStateHandle, and
 * Cancel removes any value stored under that key. The companion extension builds a ResultObserver
 * from the caller's own back stack entry, the key and a callback, and adds it to that entry's
 * lifecycle.
 */
package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.binding.DatePickerDialogBinding

import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.instrumentation.Instrumented

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.ZoneOffset

@Instrumented
@StabilityInferred(parameters = 0)
class DatePickerDialogFragment : DialogFragment() {
    val args: DatePickerDialogFragmentArgs by navArgs()
    private var selectedDate = LocalDate.now()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every time the dialog is built, the LocalDate.now() initializer is replaced with the
        // argument date before the picker reads it.
        selectedDate = LocalDate.ofEpochDay(args.initialDateEpochDay)
        val binding = DatePickerDialogBinding.inflate(layoutInflater)
        val minDate = LocalDate.ofEpochDay(args.minDateEpochDay)
        val maxDate = LocalDate.ofEpochDay(args.maxDateEpochDay)
        configurePicker(binding, minDate, maxDate)

        return MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                requireContext(),
                R.style.FitnessBmaTheme
            )
        )
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveResult() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> removeSavedResult() }
            .create()
    }

    private fun configurePicker(
        binding: DatePickerDialogBinding,
        minDate: LocalDate,
        maxDate: LocalDate
    ) {
        binding.datePicker.apply {
            // The lower bound is midnight UTC of minDate in epoch millis; for example, epoch day 1
            // gives 86400000.
            this.minDate =
                minDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

            // The upper bound is maxDate at the current local clock time, read as UTC, and not at
            // midnight. If it is 14:30 now, the bound is 14:30 UTC on maxDate.
            this.maxDate =
                maxDate.atTime(LocalTime.now()).toInstant(ZoneOffset.UTC)
                    .toEpochMilli()

            // This clicks the first touchable child of the picker, if there is one, before init
            // sets the date.
            if (args.autoClick) {
                this.touchables.firstOrNull()?.performClick()
            }

            // init takes the month zero-based, so March is passed as 2. It also registers the
            // listener that keeps selectedDate up to date.
            init(selectedDate.year, selectedDate.zeroBasedMonth, selectedDate.dayOfMonth) { _, year, monthOfYear, dayOfMonth ->
                selectedDate = toLocalDate(year, monthOfYear, dayOfMonth)
            }
        }
    }

    /**
     * With no previous back stack entry, the call chain yields null and nothing is stored.
     */
    private fun saveResult() =
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            args.resultKey,
            selectedDate
        )

    /**
     * Returns the removed date. It is null when nothing was stored or when there is no previous
     * entry.
     */
    private fun removeSavedResult(): LocalDate? =
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<LocalDate>(
            args.resultKey
        )

    // DatePicker reports months zero-based
    private fun toLocalDate(year: Int, monthOfYear: Int, dayOfMonth: Int): LocalDate =
        LocalDate.of(year, Month.of(monthOfYear + 1), dayOfMonth)

    // DatePicker expects months zero-based
    private val LocalDate.zeroBasedMonth: Int
        get() = this.monthValue - 1

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        /**
         * getBackStackEntry throws IllegalArgumentException when no entry with that destination id
         * is on the back stack.
         */
        fun NavController.observeResult(
            @IdRes backStackEntryId: Int,
            key: String,
            onResult: (LocalDate) -> Unit
        ) {
            getBackStackEntry(backStackEntryId).let { backStackEntry ->
                val observer = ResultObserver(backStackEntry, key, onResult)
                // The observer is attached to the caller's entry, not to the dialog, so it follows
                // that entry's lifecycle events.
                backStackEntry.lifecycle.addObserver(observer)
            }
        }
    }
}
