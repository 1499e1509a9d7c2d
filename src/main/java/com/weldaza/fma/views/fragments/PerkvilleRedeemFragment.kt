/*
 * Loads the perks list on every resume and cancels it on pause, keeping one tracked request at a
 * time through send. The response fills the points line and adds one button per perk. A tap sends
 * a redeem request, which opens the vouchers screen on success or otherwise shows the response's
 * first error. Any network error is shown as a not-a-member error.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.network.ApiRequest2
import com.android.volley.VolleyError
import com.weldaza.fma.model.PKVAddClientResponse
import com.weldaza.fma.model.PKVPerksResponse
import com.weldaza.infinitefitnesspeninsula.R

/** The user's Perkville points and the perks they may redeem; a redeemed perk's voucher is then shown. */
class PerkvilleRedeemFragment : PerkvilleFragment() {
    /**
     * The request in flight, if any. send replaces it and onPause cancels it, so a redeem started
     * just before a pause is cancelled as well.
     */
    private var pendingRequest: ApiRequest2<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_perkville_redeem, container, false)

    override fun onResume() {
        super.onResume()
        send(ApiRequest2<PKVPerksResponse?>(sessionStore.getSession(), siteService.getUrl("perks"), { showPerks(it) }, ::showError))
    }

    override fun onPause() {
        super.onPause()
        pendingRequest?.cancel()
        pendingRequest = null
    }

    private fun send(request: ApiRequest2<*>) {
        // The previous request is cancelled before the new one is stored, so at most one request
        // is tracked.
        pendingRequest?.cancel()
        pendingRequest = request
        request.send()
    }

    private fun showPerks(response: PKVPerksResponse?) {
        // Responses that arrive after the view is gone are dropped.
        val view = view ?: return
        // A null response shows zero points and an empty list.
        view.requireViewById<TextView>(R.id.perkvillePoints).text = getString(R.string.pkv_points, response?.points ?: 0)
        val perks = view.requireViewById<LinearLayout>(R.id.perksList)
        perks.removeAllViews()
        response?.perks.orEmpty().forEach { perk ->
            perks.addView(Button(requireContext()).apply {
                text = getString(R.string.pkv_perk, perk.title, perk.points)
                setOnClickListener { redeem(perk) }
            })
        }
    }

    private fun redeem(perk: PKVPerksResponse.PKVPerk) {
        send(ApiRequest2<PKVAddClientResponse?>(sessionStore.getSession(), siteService.getUrl("perks/${perk.id}/redeem"), { response ->
            if (response?.isSuccess == true) {
                findNavController().navigate(PerkvilleRedeemFragmentDirections.toPerkvilleVouchersFragment())
            } else {
                // Falls back to the generic redeem-failed text when the response is null or has no
                // errors.
                getDialogHelper().showError(Throwable(response?.errors?.firstOrNull()?.message ?: getString(R.string.pkv_redeem_failed)))
            }
        }, ::showError))
    }

    private fun showError(error: VolleyError) {
        getDialogHelper().showError(Throwable(getString(R.string.pkv_not_a_member), error))
    }
}
