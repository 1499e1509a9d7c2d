/*
 * Base screen for signing, meant to be extended. onCreate binds the header and the signature pad,
 * and the options menu supplies the submit item. The pad's stroke callback reveals that item, and
 * subclasses read signatureSource to get the drawing.
 */
package com.weldaza.fma.views

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.widgets.SignatureView
import com.weldaza.infinitefitnesspeninsula.R

/**
 * A screen to sign on: a header, the signature pad and a submit item, shown once something is signed.
 */
open class SignatureEntryActivity : BmaAppCompatActivity() {
    protected lateinit var signatureView: SignatureView
    /**
     * Set only when the options menu is created, which may happen after the first stroke; the
     * stroke callback checks that it is initialized first.
     */
    protected lateinit var submitMenuItem: MenuItem
    private lateinit var header: TextView

    /**
     * Reads and writes go through the header view, so this property may be used only after
     * onCreate has bound it.
     */
    protected var headerText: String
        get() = header.text.toString()
        set(value) {
            header.text = value
        }

    /** What was signed. */
    protected val signatureSource: Bitmap get() = signatureView.signatureBitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature_entry)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        header = requireViewById(R.id.signatureHeader)
        signatureView = requireViewById(R.id.signatureView)
        signatureView.onStroke = { if (::submitMenuItem.isInitialized) submitMenuItem.isVisible = true }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.signature_entry, menu)
        // Whether the item starts hidden depends on the menu resource; this code only ever makes
        // it visible.
        submitMenuItem = menu.findItem(R.id.menu_item)
        return true
    }
}
