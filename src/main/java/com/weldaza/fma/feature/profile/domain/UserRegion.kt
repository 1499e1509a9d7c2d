package com.weldaza.fma.feature.profile.domain

import app.model.AutoCompleteItem
import app.model.CountryEntity

/** Where a client lives: their country and, where the studio asks for it, their region (state, province). */
data class UserRegion(val country: CountryEntity?, val region: AutoCompleteItem?)
