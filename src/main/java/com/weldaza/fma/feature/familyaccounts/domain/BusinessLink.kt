package com.weldaza.fma.feature.familyaccounts.domain

import app.model.SiteId

/** An identity user's client record ([clientId]) at the site [siteId]. */
data class BusinessLink(val id: String, val clientId: String, val siteId: SiteId)
