package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner of [SelectionItem]s that fills the next spinner of a cascade with the children of the chosen item. Its
 * first entry is the hint (no value) unless it has a single item, which is then chosen at once.
 */
class SmartSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {
    private var next: SmartSpinner? = null
    private var visibleOnlyWithMultipleItems = false
    private var hint = ""

    init {
        onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) =
                fillNext((parent.getItemAtPosition(position) as SelectionItem).children)

            override fun onNothingSelected(parent: AdapterView<*>) = fillNext(emptyList())
        }
    }

    fun setNextSmartSpinner(spinner: SmartSpinner) {
        next = spinner
    }

    fun setVisibleOnlyWithMultipleItems(value: Boolean) {
        visibleOnlyWithMultipleItems = value
    }

    fun setHint(@StringRes hint: Int) {
        this.hint = context.getString(hint)
    }

    fun setSelectionItems(items: List<SelectionItem>) {
        val entries = if (items.size == 1) items else listOf(SelectionItem(hint, null)) + items
        adapter = object : ArrayAdapter<SelectionItem>(context, android.R.layout.simple_spinner_item, entries) {
            // ids that differ between lists, so that a new list at the same position counts as a new selection
            override fun getItemId(position: Int) = System.identityHashCode(getItem(position)).toLong()
        }.apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        visibility = if (visibleOnlyWithMultipleItems && items.size <= 1) GONE else VISIBLE
        setSelection(0)
        fillNext(entries[0].children)
    }

    private fun fillNext(items: List<SelectionItem>) {
        next?.setSelectionItems(items)
    }
}
