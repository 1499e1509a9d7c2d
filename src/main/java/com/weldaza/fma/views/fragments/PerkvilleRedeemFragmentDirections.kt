/*
 * Builds the navigation action that leads from the Perkville redeem screen to the vouchers screen;
 * the class holds only this factory.
 */
package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R

class PerkvilleRedeemFragmentDirections private constructor() {
    companion object {
        fun toPerkvilleVouchersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_perkvilleRedeemFragment_to_perkvilleVouchersFragment)
    }
}
