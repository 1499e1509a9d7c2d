/*
 * Shows the Perkville subscribe screen, which displays the user's email and sends a subscribe
 * request when the send button is tapped. onCreateView wires up the button and the email field,
 * onResume fills in the email, and a tap goes through sendSubscribeRequest to one of two
 * callbacks. sendSubscribeRequest and onPause share the single pendingRequest. A new send cancels
 * the previous request, and pausing cancels and clears it. A successful response shows a message,
 * and confirming that message pops the back stack; every other outcome shows an error dialog.
 */
package com.weldaza.fma.views.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.os.Bundle
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.model.PKVAddClientResponse
import com.weldaza.fma.util.ButtonUtils
import com.weldaza.infinitefitnesspeninsula.R
import app.network.ApiRequest2
import app.ui.util.getTintedDrawable
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

class PerkvilleSubscribeFragment : PerkvilleFragment() {

    private var emailView: TextView? = null
    private var pendingRequest: ApiRequest2<*>? = null

    /**
     * Dispatches by view id, so only the send_email button starts a request and clicks from any
     * other view do nothing.
     */
    private val handleSendClick = View.OnClickListener { v ->
        when (v.id) {
            R.id.send_email -> sendSubscribeRequest()
        }
    }

    private fun sendSubscribeRequest() {
        // Cancels any earlier request first, so at most one subscribe request is tracked at a
        // time.
        pendingRequest?.cancel()
        val session = sessionStore.getSession()
        val url = siteService.getUrl("")
        val request = ApiRequest2<PKVAddClientResponse?>(
            session,
            url,
            { response -> handleSubscribeResponse(response) },
            { error -> showSubscribeError(error) }
        )

        // Stored so that onPause can cancel the request if the fragment pauses before the reply
        // arrives.
        pendingRequest = request
        request.send()
    }

    /**
     * Picks one of four outcomes. A null response shows the generic failure text, and a success
     * shows a message. A failure with errors shows only the first error's message, and anything
     * else falls back to the generic text. For example, isFailure true with an empty errors list
     * lands in the fallback.
     */
    private fun handleSubscribeResponse(response: PKVAddClientResponse?) {
        if (response == null) {
            getDialogHelper().showError(Throwable(getString(R.string.pkv_subscription_failed)))
            return
        }

        if (response.isSuccess) {
            val message = getString(R.string.pkv_subscription_success)
            getDialogHelper().showMessageDialog(message) { _, _ ->
                onSuccessDialogConfirmed()
            }
            return
        }

        val errors = response.errors
        if (response.isFailure && errors != null && errors.isNotEmpty()) {
            val error = errors[0]
            getDialogHelper().showError(Throwable(error.message))
        } else {
            getDialogHelper().showError(Throwable(getString(R.string.pkv_subscription_failed)))
        }
    }

    private fun onSuccessDialogConfirmed() {
        findNavController().popBackStack()
    }

    /**
     * Network-level failures reach here instead of handleSubscribeResponse and are shown directly
     * as the error.
     */
    private fun showSubscribeError(error: VolleyError) {
        getDialogHelper().showError(error)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_perkville_subscribe, container, false)
        emailView = view.findViewById(R.id.email)
        val accent = ContextCompat.getColor(view.context, R.color.successAction)
        val button = view.requireViewById<Button>(R.id.send_email)
        ButtonUtils.setTint(button, accent)
        button.setOnClickListener(handleSendClick)
        val icon: Drawable? = view.context.getTintedDrawable(0xff333333.toInt(), R.drawable.ic_email_24)
        emailView?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        return view
    }

    override fun onPause() {
        super.onPause()
        pendingRequest?.cancel()
        pendingRequest = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the email is reloaded each time the screen returns.
        // CancellationException is rethrown so that lifecycle cancellation still ends the
        // coroutine. Any other failure is caught instead of crashing the screen.
        lifecycleScope.launch {
            try {
                emailView?.text = getEmail()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emailView?.text = ""
            }
        }
    }
}
