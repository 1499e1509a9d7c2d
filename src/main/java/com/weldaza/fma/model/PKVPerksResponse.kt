package com.weldaza.fma.model

/** The user's Perkville [points] at the site and the [perks] they may redeem them for. */
data class PKVPerksResponse(val points: Int = 0, val perks: List<PKVPerk> = emptyList()) {
    data class PKVPerk(val id: Long, val title: String, val points: Int)
}
