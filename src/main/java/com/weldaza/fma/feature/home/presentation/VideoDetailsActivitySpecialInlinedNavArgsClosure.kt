package com.weldaza.fma.feature.home.presentation

import android.app.Activity
import android.os.Bundle

/** The extras [VideoDetailsActivity]'s arguments are read from (what `navArgs()` of an activity reads). */
class VideoDetailsActivitySpecialInlinedNavArgsClosure(private val activity: Activity) : () -> Bundle {
    /**
     * No intent or no extras throws IllegalStateException instead of giving empty arguments.
     */
    override fun invoke(): Bundle =
        activity.intent?.extras ?: throw IllegalStateException("Activity $activity has null extras in ${activity.intent}")
}
