package com.weldaza.fma.feature.profile

import android.view.View

// The error view's refresh: loads the profile again.
internal class EditProfileFragmentOnViewCreatedClosure1x2x3(private val fragment: EditProfileFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.loadProfile()
    }
}
