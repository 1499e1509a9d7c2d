package com.weldaza.fma.views.fragments

import androidx.fragment.app.Fragment
import com.weldaza.fma.Application
import com.weldaza.fma.util.DialogHelper

/**
 * Base of the app's fragments: gives them the [DialogHelper] of their activity.
 */
open class BaseFragment : Fragment() {
    private var dialogHelper: DialogHelper? = null

    fun getDialogHelper(): DialogHelper =
        dialogHelper ?: DialogHelper(requireActivity()).also { dialogHelper = it }

    fun getFMAApplication(): Application = requireActivity().application as Application
}
