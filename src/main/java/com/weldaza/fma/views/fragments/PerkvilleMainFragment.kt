/*
 * Inflates the Perkville home screen, whose join and redeem buttons navigate by graph actions. The
 * shown e-mail is refreshed on each resume through a coroutine tied to the view's lifecycle.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.launch

/** Perkville from More: the user's e-mail with the studio's loyalty program, to join it or to redeem points. */
class PerkvilleMainFragment : PerkvilleFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_perkville_main, container, false)
        view.requireViewById<View>(R.id.joinButton).setOnClickListener {
            findNavController().navigate(R.id.action_perkvilleMainFragment_to_perkvilleSubscribeFragment)
        }
        view.requireViewById<View>(R.id.redeemButton).setOnClickListener {
            findNavController().navigate(R.id.action_perkvilleMainFragment_to_perkvilleRedeemFragment)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The view lifecycle scope cancels the lookup when the view is destroyed. Any failure in
        // getEmail shows an empty e-mail instead of propagating.
        viewLifecycleOwner.lifecycleScope.launch {
            // view may be null by the time the lookup returns; in that case no text is set.
            view?.requireViewById<TextView>(R.id.email)?.text = runCatching { getEmail() }.getOrDefault("")
        }
    }
}
