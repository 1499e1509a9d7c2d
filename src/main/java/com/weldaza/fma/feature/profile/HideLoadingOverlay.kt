/*
 * Constraint edit that hides only the loading overlay and leaves other views as they are; it is
 * applied when a profile loads and when a save result arrives.
 */
package com.weldaza.fma.feature.profile

import androidx.constraintlayout.widget.ConstraintSet
import app.binding.EditProfileBinding
import com.weldaza.fma.feature.common.view.setViewVisible

internal class HideLoadingOverlay(
    private val binding: EditProfileBinding,
) : (ConstraintSet) -> Unit {
    override fun invoke(constraints: ConstraintSet) {
        constraints.setViewVisible(binding.loadingOverlay.root, false)
    }
}
