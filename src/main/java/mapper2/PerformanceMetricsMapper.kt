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

private fun Details.toDetails(): MetricsDetailsEntity {
    return MetricsDetailsEntity(
        distance = b() ?: 0.0,
        totalCalories = c() ?: 0.0,
        averageCalories = d() ?: 0.0,
        averageCadence = a() ?: 0,
        totalWorkTime = e() ?: 0,
        totalTime = f() ?: 0.0,
        avgBikeSegmentDetails = g() ?: emptyList(),
        averageHeartRate = h() ?: 0,
        maxHeartRate = i() ?: 0,
        points = j() ?: 0.0,
        averageWatts = k() ?: 0.0,
        maxWatts = l() ?: 0.0,
        zone1Time = m() ?: 0,
        zonesDetails = n(),
        largeScreenMaxSpeed = p() ?: 0,
        largeScreenAverageSpeed = q() ?: 0,
        largeScreenAverageRpm = r() ?: 0,
        largeScreenMaxRpm = s() ?: 0,
        largeScreenElevationGain = o() ?: 0,
        largeScreenMaxPace = t() ?: 0,
        largeScreenAverageTorque = u() ?: emptyList(),
        largeScreenMaxTorque = v() ?: emptyList(),
        largeScreenMaxGripStrength = w() ?: 0,
        largeScreenAverageGripStrength = x() ?: emptyList(),
        minimumWatts = y() ?: 0,
        totalImpulse = z() ?: 0,
        averageDeviationFromRpeTargets = A() ?: 0,
        activeSessionTime = B() ?: 0,
        mphMax = C() ?: 0.0,
        averageRhythm = D() ?: 0,
        totalTimeUnderTensionDown = E() ?: 0,
        totalTimeUnderTensionUp = F() ?: 0,
        maxVelocity = G() ?: 0,
        maximumVerticalTorque = H() ?: 0.0,
        averagePower = I() ?: 0,
        totalReps = J() ?: 0,
        totalSets = K() ?: 0,
        maximumVelocity = L() ?: 0,
        maximumTorque = M() ?: 0.0,
        maximumPower = N() ?: 0,
        rangeOfMotion = O() ?: 0,
        averageTurnoverBalance = P() ?: 0,
        averageVelocity = Q() ?: 0,
        averageTorque = R() ?: 0.0,
        maxSpeedMph = S() ?: 0,
        averageSpeedMph = T() ?: 0,
        averageRpm = U() ?: 0,
        maxRpm = V() ?: 0,
        rpeScore = W() ?: 0.0,
        moveMinutes = X() ?: 0
    )
}

private fun Settings.toSettings(): SessionDetails {
    return SessionDetails(
        deviceType = a(),
        appVersion = b(),
        splitTimeMin = c(),
        treadmillMovementType = d(),
        enablePoints = e(),
        pointsGoal = f(),
        kgToLbs = g(),
        cmToFeet = h(),
        treadmillMovingTimeThreshold = i(),
        enableTimeHorizon = j(),
        timeHorizonInterval = k(),
        enableMediaDisplay = l(),
        mediaRefreshInterval = m(),
        videoLookAheadTime = n(),
        displayTimeFrameMin = o(),
        displayTimeFrameMax = p(),
        displayTimeFrameInterval = q(),
        displayHRMFrameMin = r(),
        displayHRMFrameMax = s(),
        displayHRMFrameInterval = t(),
        enableCircuitView = E(),
        enableSliceView = F(),
        enable40sLiveRankings = G(),
        enableBarRaceOverlay = H(),
        enableIncrementPoints = I(),
        enableDynamicSegmentTimer = J(),
        enableUseOfLeaderboardSeconds = K(),
        L(),
        M(),
        N(),
        efficiencyZoneLow = u(),
        efficiencyZoneHigh = v(),
        efficiencyZoneTolerance = w(),
        efficiencyZoneType = x(),
        efficiencyZoneMin = y(),
        efficiencyZoneMax = z(),
        efficiencyZoneMedHigh = A(),
        efficiencyZoneOverdrive = B(),
        efficiencyZoneLowTimeGoal = C(),
        efficiencyZoneMaxValue = D(),
        effectiveDistanceUnits = O(),
        totalSessionSegments = P(),
        totalSessionRounds = Q(),
        effectiveWeightUnits = R(),
        showMinutesSeconds = S(),
        effectiveCurrentSegmentNumber = T(),
        effectiveTotalSegmentNumbers = U(),
        bestSegmentDurationValue = V(),
        bestSegmentCompetitionId = W(),
        useLocalRPEData = X()
    )
}

fun Metrics.toMetrics(): MetricsEntity {
    return MetricsEntity(
        settings = b().toSettings(),
        details = a().toDetails()
    )
}

fun AppointmentWithMetrics.toAppointment(siteId: Long = 0L): Metric {
    return Metric(
        appointmentId = e(),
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
    return this?.let {
        if (this.contains('.')) {
            this.removeRange(this.indexOf('.'), this.length)
        } else {
            this
        }
    }
}
