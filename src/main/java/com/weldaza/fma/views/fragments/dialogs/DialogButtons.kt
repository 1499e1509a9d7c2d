/*
 * A DialogFragment whose title, items, preselection, choice mode and listener sit in plain fields
 * that newInstance fills, not in arguments. onCreateDialog builds a MaterialAlertDialog from those
 * fields. In multiple mode, ticks collect in the selected set and are reported on OK. In single
 * mode, a tap reports the tapped item at once through select.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/**
 * A dialog that lists items (shown as their text) to pick one ([ListView.CHOICE_MODE_SINGLE]) or several
 * ([ListView.CHOICE_MODE_MULTIPLE], confirmed with OK); the [SelectionListener] hears the picked items.
 */
class DialogButtons<T> : DialogFragment() {

    fun interface SelectionListener<T> {
        fun onSelected(selectedItems: List<@JvmSuppressWildcards T>)
    }

    private var title: String? = null
    private var items: List<T> = emptyList()
    /**
     * An insertion-ordered set: duplicate preselections count once, and the multi-choice ticks
     * edit this same set.
     */
    private val selected = LinkedHashSet<T>()
    private var choiceMode = ListView.CHOICE_MODE_SINGLE
    private var listener: SelectionListener<T>? = null
    private var dismissOnSelect = false

    /**
     * It defaults to false, so in single mode a pick calls the listener but leaves the dialog open
     * unless this is set.
     */
    fun setDismissOnSelect(dismissOnSelect: Boolean) {
        this.dismissOnSelect = dismissOnSelect
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // recreated by the system (as on rotation), it has lost its items and listener: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = items.map { it.toString() }.toTypedArray()
        val builder = MaterialAlertDialogBuilder(requireContext()).setTitle(title)
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            // Each row starts checked when its item is in the preselected set.
            builder.setMultiChoiceItems(labels, items.map(selected::contains).toBooleanArray()) { _, which, checked ->
                if (checked) selected.add(items[which]) else selected.remove(items[which])
            }
            // Filtering items rather than reading the set reports the picks in list order, not in
            // the order they were ticked.
            builder.setPositiveButton(R.string.ok) { _, _ -> select(items.filter(selected::contains)) }
            builder.setNegativeButton(android.R.string.cancel, null)
        } else {
            // indexOfFirst gives -1 when nothing is preselected, which checks no row. With several
            // preselected, only the first one in list order is shown checked.
            builder.setSingleChoiceItems(labels, items.indexOfFirst(selected::contains)) { _, which -> select(listOf(items[which])) }
        }
        return builder.create()
    }

    private fun select(picked: List<T>) {
        listener?.onSelected(picked)
        if (dismissOnSelect) dismiss()
    }

    companion object {
        @JvmStatic
        fun <T> newInstance(
            title: String?,
            items: List<T>?,
            selected: List<T>?,
            choiceMode: Int,
            listener: SelectionListener<T>?,
        ): DialogButtons<T> = DialogButtons<T>().also {
            it.title = title
            // A null item list becomes empty, which gives a dialog with no rows.
            it.items = items.orEmpty()
            selected?.let(it.selected::addAll)
            it.choiceMode = choiceMode
            it.listener = listener
        }
    }
}
