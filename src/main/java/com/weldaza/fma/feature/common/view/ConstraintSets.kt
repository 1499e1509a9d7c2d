package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

/** Shows or hides [view] (a child of the layout) in this constraint set. */
fun ConstraintSet.setViewVisible(view: View, visible: Boolean) = setVisibility(view.id, if (visible) View.VISIBLE else View.GONE)

fun ConstraintSet.setVisible(view: View, visible: Boolean) = setViewVisible(view, visible)

/** Changes this layout's constraints with [update], animating the change. */
fun ConstraintLayout.updateConstraintsAnimated(update: (ConstraintSet) -> Unit) {
    val constraints = ConstraintSet().apply { clone(this@updateConstraintsAnimated) }
    update(constraints)
    TransitionManager.beginDelayedTransition(this)
    constraints.applyTo(this)
}
