/*
 * Builds a ViewModelOwner from the fragment's host activity, which serves as both store owner and
 * saved-state owner. requireActivity throws if the fragment is not attached.
 */
package com.weldaza.fma.feature.video

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class VideoCategoriesFragmentSpecialInlinedSharedViewModelDefaultClosure (
	private val fragment: Fragment
) : Function0<ViewModelOwner> {
	override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
