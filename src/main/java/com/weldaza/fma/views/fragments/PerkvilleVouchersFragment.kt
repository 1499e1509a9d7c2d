package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import com.mindbodyonline.data.services.SiteService
import org.koin.android.ext.android.inject

/** The user's Perkville vouchers: the site's Perkville vouchers page, in the in-app browser. */
class PerkvilleVouchersFragment : BrowserFragment() {
    private val siteService: SiteService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments = bundleOf("BrowserActivity.EXTRA_URL" to siteService.getUrl("vouchers"))
        super.onCreate(savedInstanceState)
    }
}
