package com.weldaza.fma.feature.profile

import androidx.constraintlayout.widget.ConstraintSet
import app.binding.EditProfileBinding
import com.weldaza.fma.feature.common.view.setVisible

/**
 * Shows the loading overlay while the constraints are updated with animation.
 */
internal class EditProfileFragmentOnViewCreatedClosure1x3x1x1(private val binding: EditProfileBinding) :

    (ConstraintSet) -> Unit {

    override fun invoke(applyTo: ConstraintSet) {

        with(applyTo) {

            setVisible(binding.loadingOverlay.root, true)

        }

    }

}
