/*
 * Gives the app's fragments a DialogHelper and the app's Application, cast from the activity's.
 * The helper is built lazily from the hosting activity and kept for the fragment's life.
 */
package com.weldaza.fma.views.fragments

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.weldaza.fma.Application
import com.weldaza.fma.util.DialogHelper

/**
 * Base of the app's fragments: gives them the [DialogHelper] of their activity.
 */
open class BaseFragment @JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    private var dialogHelper: DialogHelper? = null

    /**
     * Calling this before the fragment is attached throws from requireActivity; once built, the
     * helper stays tied to that first activity.
     */
    fun getDialogHelper(): DialogHelper =
        dialogHelper ?: DialogHelper(requireActivity()).also { dialogHelper = it }

    fun getFMAApplication(): Application = requireActivity().application as Application
}
