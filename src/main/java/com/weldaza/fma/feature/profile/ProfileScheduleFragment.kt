package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.weldaza.infinitefitnesspeninsula.R

/** The Profile tab's Schedule page: the selected user's upcoming visits, then their previous ones. */
class ProfileScheduleFragment : Fragment(R.layout.fragment_profile_schedule) {

    companion object {
        private const val DEEP_LINK_URI = "deepLinkUri"

        fun newInstance(deepLinkDataUri: Uri?) = ProfileScheduleFragment().apply {
            arguments = bundleOf(DEEP_LINK_URI to deepLinkDataUri)
        }
    }
}
