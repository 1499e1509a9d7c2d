package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.mindbodyonline.data.services.SiteService
import com.mindbodyonline.data.services.TokenService
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.android.ext.android.inject

/** The user's Perkville vouchers: the site's Perkville vouchers page, in the in-app browser, asked for with their token. */
class PerkvilleVouchersFragment : BrowserFragment() {
    private val siteService: SiteService by inject()
    private val tokenService: TokenService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headers = tokenService.getToken()?.let { mapOf("Authorization" to "Bearer ${it.accessToken}") }.orEmpty()
        view.requireViewById<WebView>(R.id.webview).loadUrl(siteService.getUrl("vouchers"), headers)
    }
}
