/*
 * Forwards a click on a previous visit's action button to the adapter's listener, passing the
 * button state and the holder's current layout position. Nothing happens when the listener, or the
 * value its get() returns, is null.
 */
package com.weldaza.fma.feature.profile

import app.ui.actionlabel.ActionLabel
import android.view.View

internal class ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderActionButtonStateClosure(
    private val adapter: ProfileScheduleVisitAdapter,
    private val actionButtonState: ActionLabel,
    private val holder: ProfileScheduleVisitAdapter.PreviousVisitEntityViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.actionButtonClickListener?.get()?.invoke(
            actionButtonState,
            holder.layoutPosition
        )
    }
}
