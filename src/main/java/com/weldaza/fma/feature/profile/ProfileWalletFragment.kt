package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import com.weldaza.infinitefitnesspeninsula.R

/** The Profile tab's Wallet page: the user's payment methods. */
class ProfileWalletFragment : Fragment(R.layout.fragment_profile_wallet) {

    companion object {
        fun newInstance() = ProfileWalletFragment()
    }
}
