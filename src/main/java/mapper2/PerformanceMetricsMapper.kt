/*
 * Converts network performance-metrics models into the app's Metric and entity types.
 * toAppointment is the entry point: it copies appointment fields, cuts the end time and status at
 * their first dot, and calls toMetrics, which builds a MetricsEntity from the settings and details
 * objects through the two private converters.
 */
package mapper2

import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.Details
import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.Metrics
import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.Settings
import metrics.model.ActivityEntity
import metrics.model.Metric
import metrics.model.MetricsDetailsEntity
import metrics.model.MetricsEntity
import metrics.model.SessionDetails

/**
 * Copies each accessor into its named field, replacing null numbers with zero and null breakdown
 * lists with empty lists; modifiedDateTimeUTC is passed through as is and may stay null.
 */
private fun Details.toDetails(): MetricsDetailsEntity {
    return MetricsDetailsEntity(
        averagePower = a() ?: 0.0,
        averageSpeed = b() ?: 0.0,
        averageWATTS = c() ?: 0.0,
        averageHeartRate = d() ?: 0,
        deviceId = e() ?: 0,
        distance = f() ?: 0.0,
        heartRateBreakdown = g() ?: emptyList(),
        interval = h() ?: 0,
        maxHeartRate = i() ?: 0,
        maxPower = j() ?: 0.0,
        maxSpeed = k() ?: 0.0,
        maxWATTS = l() ?: 0.0,
        minHeartRate = m() ?: 0,
        modifiedDateTimeUTC = n(),
        participants = o() ?: 0,
        points = p() ?: 0,
        profileAppointMentId = q() ?: 0,
        profileId = r() ?: 0,
        pTP = s() ?: 0,
        rank = t() ?: 0,
        rpmBreakdown = u() ?: emptyList(),
        speedBreakdown = v() ?: emptyList(),
        totalCalories = w() ?: 0,
        wattsBreakdown = x() ?: emptyList(),
        zone0Calories = y() ?: 0,
        zone0PTPTime = z() ?: 0,
        zone0RpmCalories = A() ?: 0,
        zone0RpmTime = B() ?: 0L,
        zone0Time = C() ?: 0.0,
        zone1Calories = D() ?: 0,
        zone1PtpTime = E() ?: 0,
        zone1RpmCalories = F() ?: 0,
        zone1RpmTime = G() ?: 0L,
        zone1Time = H() ?: 0.0,
        zone2Calories = I() ?: 0,
        zone2PtpTime = J() ?: 0,
        zone2RpmCalories = K() ?: 0,
        zone2RpmTime = L() ?: 0L,
        zone2Time = M() ?: 0.0,
        zone3Calories = N() ?: 0,
        zone3PtpTime = O() ?: 0,
        zone3RpmCalories = P() ?: 0,
        zone3RpmTime = Q() ?: 0L,
        zone3Time = R() ?: 0.0,
        zone4Calories = S() ?: 0,
        zone4PtpTime = T() ?: 0,
        zone4RpmCalories = U() ?: 0,
        zone4RpmTime = V() ?: 0L,
        zone4Time = W() ?: 0.0,
        zone5PtpTime = X() ?: 0
    )
}

/**
 * Unlike toDetails, values are copied with no defaulting, so SessionDetails receives the source
 * values unchanged.
 */
private fun Settings.toSettings(): SessionDetails {
    return SessionDetails(
        colorZone0 = a(),
        colorZone1 = b(),
        colorZone2 = c(),
        colorZone3 = d(),
        colorZone4 = e(),
        cyclingColorZone0 = f(),
        cyclingColorZone1 = g(),
        cyclingColorZone2 = h(),
        cyclingColorZone3 = i(),
        cyclingColorZone4 = j(),
        hrZone0End = k(),
        hrZone0Start = l(),
        hrZone1End = m(),
        hrZone1Start = n(),
        hrZone2End = o(),
        hrZone2Start = p(),
        hrZone3End = q(),
        hrZone3Start = r(),
        hrZone4End = s(),
        hrZone4Start = t(),
        powerZone0End = u(),
        powerZone0Start = v(),
        powerZone1End = w(),
        powerZone1Start = x(),
        powerZone2End = y(),
        powerZone2Start = z(),
        powerZone3End = A(),
        powerZone3Start = B(),
        powerZone4End = C(),
        powerZone4Start = D(),
        ptpZone0End = E(),
        ptpZone0Start = F(),
        ptpZone1End = G(),
        ptpZone1Start = H(),
        ptpZone2End = I(),
        ptpZone2Start = J(),
        ptpZone3End = K(),
        ptpZone3Start = L(),
        ptpZone4End = M(),
        ptpZone4Start = N(),
        rpmZone0End = O(),
        rpmZone0Start = P(),
        rpmZone1End = Q(),
        rpmZone1Start = R(),
        rpmZone2End = S(),
        rpmZone2Start = T(),
        rpmZone3End = U(),
        rpmZone3Start = V(),
        rpmZone4End = W(),
        rpmZone4Start = X()
    )
}

/**
 * Both nested objects are converted without null checks, unlike toAppointment, which reaches this
 * function through a safe call and leaves metrics null when absent.
 */
fun Metrics.toMetrics(): MetricsEntity {
    return MetricsEntity(
        settings = b().toSettings(),
        details = a().toDetails()
    )
}

/**
 * siteId comes from the caller and defaults to 0. Only endDateTime and status are cut at their
 * first dot; startDateTime is copied untouched.
 */
fun AppointmentWithMetrics.toAppointment(siteId: Long = 0L): Metric {
    return Metric(
        appointmentId = e(),
        externalId = externalId,
        hasMetrics = hasMetrics,
        siteId = siteId,
        startDateTime = h(),
        endDateTime = l().substringAfterLastDot(),
        status = g().substringAfterLastDot(),
        name = i(),
        modifiedDatetimeUTC = k(),
        metrics = j()?.toMetrics(),
        activityEntity = ActivityEntity(
            b(),
            a()
        )
    )
}

// Drops everything from the first '.' to the end of the string
private fun String?.substringAfterLastDot(): String? {
    // Null input returns null. Example: "10:30:00.123" becomes "10:30:00", "a.b.c" becomes "a",
    // and a string with no dot is returned unchanged.
    return this?.let {
        if (this.contains('.')) {
            // indexOf, not lastIndexOf, picks the cut point, so the first dot decides where the
            // string ends.
            this.removeRange(this.indexOf('.'), this.length)
        } else {
            this
        }
    }
}
