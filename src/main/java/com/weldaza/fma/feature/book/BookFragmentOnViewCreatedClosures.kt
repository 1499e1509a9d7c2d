package com.weldaza.fma.feature.book

import androidx.compose.runtime.MutableState

/** The title tapped: the studio switcher. */
internal class BookFragmentOnViewCreatedClosure1x1x1x1(private val bookFragment: BookFragment) : () -> Unit {
    override fun invoke() = bookFragment.showLocationSwitcher()
}

/** The date picker's button: shows the picker. */
internal class BookFragmentOnViewCreatedClosure1x1x1x2x1(private val datePickerVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        datePickerVisible.value = true
    }
}

/** The staff filter's button: shows the filter. */
internal class BookFragmentOnViewCreatedClosure1x1x1x3(private val bookFragment: BookFragment) : () -> Unit {
    override fun invoke() = bookFragment.showFilterFromComposeToolbar()
}

/** The date picker dismissed. */
internal class BookFragmentOnViewCreatedClosure1x1x1x6x2x1(private val datePickerVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        datePickerVisible.value = false
    }
}
