package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.model.ClassSchedule

/**
 * The arguments of [ScheduleEnrollmentDetailFragment] (what Safe Args would generate from book_nav): the enrollment's
 * [classSchedule] and whether to book it at once ([autoSignUp]).
 */
data class ScheduleEnrollmentDetailFragmentArgs(val classSchedule: ClassSchedule?, val autoSignUp: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ScheduleEnrollmentDetailFragmentArgs(
            bundle.getParcelable("classSchedule"),
            bundle.getBoolean("autoSignUp"),
        )
    }
}
