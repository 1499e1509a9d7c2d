/*
 * Computes the great-circle distance between two coordinates with the spherical law of cosines,
 * returning kilometres or miles depending on the default locale. The LatLng overload packs its
 * point into a (latitude, longitude) pair and defers to the pair version, which gets the central
 * angle in radians and scales it by Earth's radius.
 */
package com.weldaza.fma.feature.location.util

import com.weldaza.fma.util.usesMetricUnits
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

/**
 * The receiver is (latitude, longitude) in degrees, and the result is in radians within [0, π].
 */
fun Pair<Double, Double>.centralAngle(latitude: Double, longitude: Double): Double {
    // Converting to colatitude lets sin and cos swap roles, so the equator, at 0°, becomes π/2.
    val lat1radians = Math.toRadians(90.0 - first)
    val lat2radians = Math.toRadians(90.0 - latitude)
    val long1radians = Math.toRadians(second)
    val long2radians = Math.toRadians(longitude)

    // Rounding can push the cosine just outside [-1, 1], which would make acos return NaN
    return acos(
        (cos(lat1radians) * cos(lat2radians) +
                sin(lat1radians) * sin(lat2radians) * cos(long1radians - long2radians)).coerceIn(-1.0, 1.0)
    )
}

fun LatLng.distanceFrom(latitude: Double, longitude: Double): Double =
    (this.latitude to this.longitude).distanceFromPair(latitude, longitude)

fun Pair<Double, Double>.distanceFromPair(latitude: Double, longitude: Double): Double {
    // A quarter turn, π/2, gives about 10007 in metric locales.
    val radianDist = centralAngle(latitude, longitude)
    return radianDist.toLocalUnits()
}

// Earth radius in kilometres for metric locales, otherwise in miles
private fun Double.toLocalUnits() = if (Locale.getDefault().usesMetricUnits) this * 6371 else this * 3958.8
