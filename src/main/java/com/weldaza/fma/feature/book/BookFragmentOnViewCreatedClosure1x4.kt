/*
 * Observer callback that shows the loading indicator when loading is visible and sets it to GONE
 * otherwise.
 */
package com.weldaza.fma.feature.book

import android.view.View
import binding.BookBinding

internal class BookFragmentOnViewCreatedClosure1x4(private val binding: BookBinding) : Function1<Boolean, Unit> {
    override fun invoke(isLoadingVisible: Boolean) {
        binding.loadingIndicator.visibility = if (isLoadingVisible) View.VISIBLE else View.GONE
    }
}
