package com.weldaza.fma.util

import java.util.Locale

private val countriesUsingMiles = setOf("US", "GB", "LR", "MM")

/** Whether distances are given in kilometres in this locale's country (in miles in the US, the UK, Liberia, Myanmar). */
val Locale.usesMetricUnits: Boolean
    get() = country.uppercase(Locale.ROOT) !in countriesUsingMiles
