/*
 * Collects a member's liability-waiver signature and uploads it. On create it observes two
 * view-model streams: the location, whose name fills the header, and the existing waiver record,
 * kept for its id. A load error or an empty name closes the screen. Choosing the submit menu item
 * builds a bitmap from the scaled signature and a text strip of the parsed waiver id, saves it in
 * a coroutine, and reports the outcome.
 */
package com.weldaza.fma.views

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.client.profile.ResultState
import app.model.LiabilityWaiverEntity
import app.model.Location3
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.IdParser
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.android.views.BitmapUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @see [LiabilityWaiverSignatureViewModel]
 */
class LiabilitySignatureActivity : SignatureEntryActivity() {
    /**
     * Latest waiver record from the view model; it stays null until loaded and can also be null
     * after a successful load, since the success payload is nullable.
     */
    private var signature: LiabilityWaiverEntity? = null
    /**
     * Location name from the view model; it prefixes the success toast and stays empty if the
     * location never arrived.
     */
    private var userName = ""
    private val viewModel by viewModel<LiabilityWaiverSignatureViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading is ignored; an error, or a success carrying an empty name, shows a message and
        // finishes.
        viewModel.location.observe(this) { result: Resource<Location3> ->
            when (result) {
                is Resource.Loading -> Unit
                is Resource.Error -> showErrorAndFinish()
                is Resource.Success -> {
                    if (result.data.name.isEmpty()) {
                        showErrorAndFinish()
                    } else {
                        userName = result.data.name
                        // headerText is inherited from the signature screen; the header string is
                        // formatted with the location name.
                        headerText = getString(R.string.liability_signature_header, userName)
                    }
                }
            }
        }
        viewModel.liabilityWaiver.observe(this) { result: Resource<LiabilityWaiverEntity?> ->
            when (result) {
                is Resource.Loading -> Unit
                is Resource.Error -> showErrorAndFinish()
                is Resource.Success -> signature = result.data
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        submitMenuItem.title = resources.getString(R.string.submit)
        // The submit item starts hidden; in this class it is only made visible again after a
        // failed upload.
        submitMenuItem.isVisible = false
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass runs first and its result is returned unchanged; the upload starts only
        // for the menu_item id.
        val result = super.onOptionsItemSelected(item)
        if (item.itemId == R.id.menu_item) {
            submitSignature()
        }
        return result
    }

    /**
     * Builds the upload image: the drawn signature scaled to SCALED_SIGNATURE_WIDTH, stacked with
     * a text strip of the same width, both in the signature view's bitmap config.
     */
    private fun createSignatureBitmap(): Bitmap {
        val entity = signature

        // signature may be null here, so in that case the id lookup receives null.
        val id = IdParser.parse(entity?.id)
        val scaledSignature = BitmapUtils.scaleToWidth(
            signatureSource,
            SCALED_SIGNATURE_WIDTH,
            signatureView.bitmapConfig
        )
        // Text size follows the image width: at 800 px wide, 800 / 30 gives 26 by integer
        // division.
        val mTextSize = scaledSignature.width / 30
        val textBitmap = BitmapUtils.createTextBitmap(
            id,
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.black_2),
            scaledSignature.width,
            mTextSize,
            signatureView.bitmapConfig
        )
        val fullBitmap = BitmapUtils.stackBitmaps(textBitmap, scaledSignature, signatureView.bitmapConfig)
        // The intermediates are recycled only after stacking, because stackBitmaps reads from
        // them; only the combined bitmap is returned.
        textBitmap.recycle()
        scaledSignature.recycle()
        return fullBitmap
    }

    private fun showErrorAndFinish() {
        Snackbar.make(
            signatureView,
            getString(R.string.liability_waiver_error_message),
            Snackbar.LENGTH_SHORT
        ).show()
        // finish runs right after show, so the activity closes while the short snackbar is still
        // queued.
        finish()
    }

    private fun submitSignature() {
        // Without a drawn signature nothing is uploaded; the user only sees a long snackbar.
        if (!signatureView.hasSignature()) {
            Snackbar.make(
                signatureView,
                getString(R.string.required_signature),
                Snackbar.LENGTH_LONG
            ).show()
        } else {
            val dialog = DialogHelper(this)

            // Hiding submit and showing progress before launching keeps a second tap from starting
            // another upload while this one runs.
            submitMenuItem.isVisible = false
            dialog.showProgress()

            // The coroutine is tied to the activity lifecycle, so it is cancelled if the activity
            // is destroyed before save returns.
            lifecycleScope.launch {
                // The bitmap is built just before save is called, from the signature drawn at the
                // moment of submission.
                when (viewModel.save(createSignatureBitmap())) {
                    is ResultState.Failure -> {
                        // On failure the submit item returns and an alert is shown; the activity
                        // stays open so the user can retry.
                        submitMenuItem.isVisible = true
                        dialog.hideProgress()
                        DialogBuilder(this@LiabilitySignatureActivity)
                            .setMessage(R.string.liability_upload_failed)
                            .setPositiveButton(android.R.string.ok, null).show()
                    }
                    // Empty is handled like Done: success toast, RESULT_OK to the caller, then
                    // finish.
                    ResultState.Empty,
                    ResultState.Done -> {
                        Toast.makeText(
                            applicationContext,
                            "$userName ${getString(R.string.liability_successfully_sent)}",
                            Toast.LENGTH_LONG
                        ).show()
                        setResult(RESULT_OK)
                        dialog.hideProgress()
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Target width in pixels for the scaled signature; it also sets the id text size through
         * width / 30.
         */
        private const val SCALED_SIGNATURE_WIDTH = 800
    }
}
