package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mindbodyonline.domain.ClassTypeObject

/**
 * The arguments of [ScheduleClassSignupFragment] (what Safe Args would generate from the class detail's graph): the
 * class whose schedule to book again and again ([classTypeObject]).
 */
data class ClassSignupFragmentArgs(val classTypeObject: ClassTypeObject?) : NavArgs {
    fun toBundle() = Bundle().apply { putParcelable("classTypeObject", classTypeObject) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = ClassSignupFragmentArgs(bundle.getParcelable("classTypeObject"))
    }
}
