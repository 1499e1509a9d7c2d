/*
 * Converts a SessionSource into the MetricsEntity for a session by pairing its details with its
 * settings. Details go through toStats, which replaces each absent value with a zero of the
 * field's type or an empty list. Settings go through toSessionDetails, which copies values as they
 * are and only renames fields. Both helpers are private, so toSessionRecord is the only entry
 * point in this file.
 */
package mapper2

import app.details.DetailsResponse
import app.details.SessionSource
import app.details.SettingsResponse
import metrics.model.MetricsDetailsEntity
import metrics.model.MetricsEntity
import metrics.model.SessionDetails

/**
 * The two conversions don't depend on each other, so their order doesn't matter. Only details and
 * settings are read from the source.
 */
fun SessionSource.toSessionRecord(): MetricsEntity {
    val sessionDetails = settings.toSessionDetails()
    val stats = details.toStats()
    return MetricsEntity(
        details = stats,
        settings = sessionDetails
    )
}

/**
 * Every null becomes the zero of its own type (0, 0.0 or 0L), and each breakdown list becomes
 * empty. As a result, a missing value and a recorded zero look the same downstream.
 * modifiedDateTimeUTC is the only field copied with no fallback. Zones 0 to 4 each get calories,
 * rpm calories, rpm time and time, while zone 5 carries only its PTP time.
 */
private fun DetailsResponse.toStats() = MetricsDetailsEntity(
    averagePower = this.averagePower ?: 0.0,
    averageSpeed = this.averageSpeed ?: 0.0,
    averageWATTS = this.averageWATTS ?: 0.0,
    averageHeartRate = this.averageHeartRate ?: 0,
    deviceId = this.deviceId ?: 0,
    distance = this.distance ?: 0.0,
    heartRateBreakdown = this.heartRateBreakdown ?: emptyList(),
    interval = this.interval ?: 0,
    maxHeartRate = this.maxHeartRate ?: 0,
    maxPower = this.maxPower ?: 0.0,
    maxSpeed = this.maxSpeed ?: 0.0,
    maxWATTS = this.maxWATTS ?: 0.0,
    minHeartRate = this.minHeartRate ?: 0,
    modifiedDateTimeUTC = this.modifiedDateTimeUTC,
    participants = this.participants ?: 0,
    points = this.points ?: 0,
    profileAppointMentId = this.profileAppointMentId ?: 0,
    profileId = this.profileId ?: 0,
    pTP = this.pTP ?: 0,
    rank = this.rank ?: 0,
    rpmBreakdown = this.rpmBreakdown ?: emptyList(),
    speedBreakdown = this.speedBreakdown ?: emptyList(),
    totalCalories = this.totalCalories ?: 0,
    wattsBreakdown = this.wattsBreakdown ?: emptyList(),
    zone0Calories = this.zone0Calories ?: 0,
    zone0PTPTime = this.zone0PTPTime ?: 0,
    zone0RpmCalories = this.zone0RpmCalories ?: 0,
    zone0RpmTime = this.zone0RpmTime ?: 0L,
    zone0Time = this.zone0Time ?: 0.0,
    zone1Calories = this.zone1Calories ?: 0,
    zone1PtpTime = this.zone1PtpTime ?: 0,
    zone1RpmCalories = this.zone1RpmCalories ?: 0,
    zone1RpmTime = this.zone1RpmTime ?: 0L,
    zone1Time = this.zone1Time ?: 0.0,
    zone2Calories = this.zone2Calories ?: 0,
    zone2PtpTime = this.zone2PtpTime ?: 0,
    zone2RpmCalories = this.zone2RpmCalories ?: 0,
    zone2RpmTime = this.zone2RpmTime ?: 0L,
    zone2Time = this.zone2Time ?: 0.0,
    zone3Calories = this.zone3Calories ?: 0,
    zone3PtpTime = this.zone3PtpTime ?: 0,
    zone3RpmCalories = this.zone3RpmCalories ?: 0,
    zone3RpmTime = this.zone3RpmTime ?: 0L,
    zone3Time = this.zone3Time ?: 0.0,
    zone4Calories = this.zone4Calories ?: 0,
    zone4PtpTime = this.zone4PtpTime ?: 0,
    zone4RpmCalories = this.zone4RpmCalories ?: 0,
    zone4RpmTime = this.zone4RpmTime ?: 0L,
    zone4Time = this.zone4Time ?: 0.0,
    zone5PtpTime = this.zone5PtpTime ?: 0
)

/**
 * Values are copied with no null handling, so whatever the response holds reaches SessionDetails
 * unchanged. Each zone from 0 to 4 gets a color, a cycling color, and start and end bounds for hr,
 * power, ptp and rpm. The zone index is kept, while source names such as cyclingColorZoneE0 and
 * pTpZone0End map to cyclingColorZone0 and ptpZone0End.
 */
private fun SettingsResponse.toSessionDetails() = SessionDetails(
    colorZone0 = this.colorZone0,
    colorZone1 = this.colorZone1,
    colorZone2 = this.colorZone2,
    colorZone3 = this.colorZone3,
    colorZone4 = this.colorZone4,
    cyclingColorZone0 = this.cyclingColorZoneE0,
    cyclingColorZone1 = this.cyclingColorZoneE1,
    cyclingColorZone2 = this.cyclingColorZoneE2,
    cyclingColorZone3 = this.cyclingColorZoneE3,
    cyclingColorZone4 = this.cyclingColorZoneE4,
    hrZone0End = this.hrZone0End,
    hrZone0Start = this.hrZone0Start,
    hrZone1End = this.hrZone1End,
    hrZone1Start = this.hrZone1Start,
    hrZone2End = this.hrZone2End,
    hrZone2Start = this.hrZone2Start,
    hrZone3End = this.hrZone3End,
    hrZone3Start = this.hrZone3Start,
    hrZone4End = this.hrZone4End,
    hrZone4Start = this.hrZone4Start,
    powerZone0End = this.powerZone0End,
    powerZone0Start = this.powerZone0Start,
    powerZone1End = this.powerZone1End,
    powerZone1Start = this.powerZone1Start,
    powerZone2End = this.powerZone2End,
    powerZone2Start = this.powerZone2Start,
    powerZone3End = this.powerZone3End,
    powerZone3Start = this.powerZone3Start,
    powerZone4End = this.powerZone4End,
    powerZone4Start = this.powerZone4Start,
    ptpZone0End = this.pTpZone0End,
    ptpZone0Start = this.pTpZone0Start,
    ptpZone1End = this.pTpZone1End,
    ptpZone1Start = this.pTpZone1Start,
    ptpZone2End = this.pTpZone2End,
    ptpZone2Start = this.pTpZone2Start,
    ptpZone3End = this.pTpZone3End,
    ptpZone3Start = this.pTpZone3Start,
    ptpZone4End = this.pTpZone4End,
    ptpZone4Start = this.pTpZone4Start,
    rpmZone0End = this.rpmZone0End,
    rpmZone0Start = this.rpmZone0Start,
    rpmZone1End = this.rpmZone1End,
    rpmZone1Start = this.rpmZone1Start,
    rpmZone2End = this.rpmZone2End,
    rpmZone2Start = this.rpmZone2Start,
    rpmZone3End = this.rpmZone3End,
    rpmZone3Start = this.rpmZone3Start,
    rpmZone4End = this.rpmZone4End,
    rpmZone4Start = this.rpmZone4Start
)
