// Stands in for the maker's FitMetrix API models (not to be had): the totals and zone times of a class's metrics.
// Its getters keep the one-letter names the app calls; the JSON fields are those of the v1 API's.
package com.mindbodyonline.fitmetrix.api.model.performancemetricsv2

import com.google.gson.annotations.SerializedName

class Details(
    @SerializedName("AVERAGEPOWER") private val averagePower: Double?,
    @SerializedName("AVERAGESPEED") private val averageSpeed: Double?,
    @SerializedName("AVERAGEWATTS") private val averageWatts: Double?,
    @SerializedName("AVGHEARTRATE") private val averageHeartRate: Int?,
    @SerializedName("DEVICEID") private val deviceId: Int?,
    @SerializedName("DISTANCE") private val distance: Double?,
    @SerializedName("HEARTRATEBREAKDOWN") private val heartRateBreakdown: List<String>?,
    @SerializedName("INTERVAL") private val interval: Int?,
    @SerializedName("MAXHEARTRATE") private val maxHeartRate: Int?,
    @SerializedName("MAXPOWER") private val maxPower: Double?,
    @SerializedName("MAXSPEED") private val maxSpeed: Double?,
    @SerializedName("MAXWATTS") private val maxWatts: Double?,
    @SerializedName("MINHEARTRATE") private val minHeartRate: Int?,
    @SerializedName("ModifiedDateTimeUTC") private val modifiedDateTimeUtc: String?,
    @SerializedName("PARTICIPANTS") private val participants: Int?,
    @SerializedName("POINTS") private val points: Int?,
    @SerializedName("PROFILEAPPOINTMENTID") private val profileAppointmentId: Int?,
    @SerializedName("PROFILEID") private val profileId: Int?,
    @SerializedName("PTP") private val ptp: Int?,
    @SerializedName("RANK") private val rank: Int?,
    @SerializedName("RPMBREAKDOWN") private val rpmBreakdown: List<String>?,
    @SerializedName("SPEEDBREAKDOWN") private val speedBreakdown: List<String>?,
    @SerializedName("TOTALCALORIES") private val totalCalories: Int?,
    @SerializedName("WATTSBREAKDOWN") private val wattsBreakdown: List<String>?,
    @SerializedName("ZONE0CALORIES") private val zone0Calories: Int?,
    @SerializedName("ZONE0PTPTIME") private val zone0PtpTime: Int?,
    @SerializedName("ZONE0RPMCALORIES") private val zone0RpmCalories: Int?,
    @SerializedName("ZONE0RPMTIME") private val zone0RpmTime: Long?,
    @SerializedName("ZONE0TIME") private val zone0Time: Double?,
    @SerializedName("ZONE1CALORIES") private val zone1Calories: Int?,
    @SerializedName("ZONE1PTPTIME") private val zone1PtpTime: Int?,
    @SerializedName("ZONE1RPMCALORIES") private val zone1RpmCalories: Int?,
    @SerializedName("ZONE1RPMTIME") private val zone1RpmTime: Long?,
    @SerializedName("ZONE1TIME") private val zone1Time: Double?,
    @SerializedName("ZONE2CALORIES") private val zone2Calories: Int?,
    @SerializedName("ZONE2PTPTIME") private val zone2PtpTime: Int?,
    @SerializedName("ZONE2RPMCALORIES") private val zone2RpmCalories: Int?,
    @SerializedName("ZONE2RPMTIME") private val zone2RpmTime: Long?,
    @SerializedName("ZONE2TIME") private val zone2Time: Double?,
    @SerializedName("ZONE3CALORIES") private val zone3Calories: Int?,
    @SerializedName("ZONE3PTPTIME") private val zone3PtpTime: Int?,
    @SerializedName("ZONE3RPMCALORIES") private val zone3RpmCalories: Int?,
    @SerializedName("ZONE3RPMTIME") private val zone3RpmTime: Long?,
    @SerializedName("ZONE3TIME") private val zone3Time: Double?,
    @SerializedName("ZONE4CALORIES") private val zone4Calories: Int?,
    @SerializedName("ZONE4PTPTIME") private val zone4PtpTime: Int?,
    @SerializedName("ZONE4RPMCALORIES") private val zone4RpmCalories: Int?,
    @SerializedName("ZONE4RPMTIME") private val zone4RpmTime: Long?,
    @SerializedName("ZONE4TIME") private val zone4Time: Double?,
    @SerializedName("ZONE5PTPTIME") private val zone5PtpTime: Int?,
) {
    fun a() = averagePower
    fun b() = averageSpeed
    fun c() = averageWatts
    fun d() = averageHeartRate
    fun e() = deviceId
    fun f() = distance
    fun g() = heartRateBreakdown
    fun h() = interval
    fun i() = maxHeartRate
    fun j() = maxPower
    fun k() = maxSpeed
    fun l() = maxWatts
    fun m() = minHeartRate
    fun n() = modifiedDateTimeUtc
    fun o() = participants
    fun p() = points
    fun q() = profileAppointmentId
    fun r() = profileId
    fun s() = ptp
    fun t() = rank
    fun u() = rpmBreakdown
    fun v() = speedBreakdown
    fun w() = totalCalories
    fun x() = wattsBreakdown
    fun y() = zone0Calories
    fun z() = zone0PtpTime
    fun A() = zone0RpmCalories
    fun B() = zone0RpmTime
    fun C() = zone0Time
    fun D() = zone1Calories
    fun E() = zone1PtpTime
    fun F() = zone1RpmCalories
    fun G() = zone1RpmTime
    fun H() = zone1Time
    fun I() = zone2Calories
    fun J() = zone2PtpTime
    fun K() = zone2RpmCalories
    fun L() = zone2RpmTime
    fun M() = zone2Time
    fun N() = zone3Calories
    fun O() = zone3PtpTime
    fun P() = zone3RpmCalories
    fun Q() = zone3RpmTime
    fun R() = zone3Time
    fun S() = zone4Calories
    fun T() = zone4PtpTime
    fun U() = zone4RpmCalories
    fun V() = zone4RpmTime
    fun W() = zone4Time
    fun X() = zone5PtpTime
}
