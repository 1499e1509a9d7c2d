/*
 * Shows a dialog with one EditText filled with the notes given; Save passes the field's text to
 * the NotesListener, and Cancel closes without calling it. Only the title is in the arguments; the
 * notes and the listener are set on the instance by newInstance.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/** A dialog to write notes; Save hands them to the listener. */
class NotesDialog : DialogFragment() {
    fun interface NotesListener {
        fun onNotesSaved(notes: String)
    }

    private var listener: NotesListener? = null
    private var notes: String = ""

    fun setNotes(notes: String?) {
        // Null becomes an empty field.
        this.notes = notes.orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val field = EditText(requireContext()).apply {
            setText(notes)
            setHint(R.string.enter_notes_placeholder)
        }
        // The saved text is passed as typed, an empty string included.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(requireArguments().getInt(TITLE))
            .setView(field)
            .setPositiveButton(R.string.save) { _, _ -> listener?.onNotesSaved(field.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val TITLE = "NotesDialog.TITLE"

        @JvmStatic
        fun newInstance(title: Int, notes: String?, listener: NotesListener): NotesDialog = NotesDialog().apply {
            arguments = Bundle().apply { putInt(TITLE, title) }
            this.listener = listener
            // The notes must be set before the dialog is created, since onCreateDialog reads them
            // only once.
            setNotes(notes)
        }
    }
}
