/*
 * Activity whose only setup is inflating the activity_profile layout after the base activity's
 * onCreate has run.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R

class ProfileActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)
    }
}
