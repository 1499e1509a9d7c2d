/*
 * An activity that calls the base onCreate first and then sets activity_edit_profile as its
 * content view, so that layout defines everything it shows.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

@StabilityInferred(parameters = 0)
class EditProfileActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_profile)
    }
}
