/*
 * Applied through updateConstraintsAnimated, it copies the view state's loading, scroll and empty
 * flags into the given constraint set. The loading overlay, scroll view and empty layout then
 * change visibility together in one animated pass.
 */
package com.weldaza.fma.feature.profile

import androidx.constraintlayout.widget.ConstraintSet
import app.binding.EditProfileBinding
import com.weldaza.fma.feature.common.view.setViewVisible
import com.weldaza.fma.feature.profile.presentation.ProfileViewState

internal class ApplyLoadingConstraints(
    private val binding: EditProfileBinding,
    private val viewState: ProfileViewState,
) : (ConstraintSet) -> Unit {
    override fun invoke(constraints: ConstraintSet) {
        constraints.apply {
            setViewVisible(binding.loadingOverlay.root, viewState.loadingVisible)
            setViewVisible(binding.scrollView, viewState.scrollVisible)
            setViewVisible(binding.emptyLayout.root, viewState.emptyVisible)
        }
    }
}
