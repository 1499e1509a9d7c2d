/*
 * Shows or hides the location selector item in the top bar menu, following the Boolean it
 * receives.
 */
package com.weldaza.fma.feature.video

import app.binding.FragmentVideoCategoriesBinding
import com.weldaza.infinitefitnesspeninsula.R

internal class VideoCategoriesFragmentOnViewCreatedClosure1x7 (
	private val thisApply: FragmentVideoCategoriesBinding
) : (Boolean) -> Unit {
	/**
	 * Reading this property sets the menu item's visibility as a side effect and yields Unit. If
	 * the menu has no such item, findItem returns null and nothing changes.
	 */
	private val Boolean.setLocationSelectorVisible: Unit
		get() {
			thisApply.appBar.topBar.menu.findItem(R.id.locationSelector)?.let { it.isVisible = this }
		}

	override operator fun invoke(p1: Boolean) = p1.setLocationSelectorVisible
}
