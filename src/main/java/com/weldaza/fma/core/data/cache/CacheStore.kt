/*
 * Stores enrollment schedules as Gson JSON in a private SharedPreferences file, one string per
 * site and class schedule.
 */
package com.weldaza.fma.core.data.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mindbodyonline.domain.EnrollmentSchedule

/** The enrollment schedules read from the server, kept per site and class schedule. */
class CacheStore(context: Context, private val gson: Gson) {
    private val preferences = context.getSharedPreferences("enrollment.schedules", Context.MODE_PRIVATE)

    /**
     * The key joins both ids with a slash, so site 12 and schedule 7 use 12/7; apply writes in the
     * background.
     */
    fun putSchedules(siteId: String, classScheduleId: String, schedules: List<EnrollmentSchedule>) =
        preferences.edit().putString("$siteId/$classScheduleId", gson.toJson(schedules)).apply()

    /**
     * Null when nothing was stored under the key.
     */
    fun getSchedules(siteId: String, classScheduleId: String): List<EnrollmentSchedule>? =
        preferences.getString("$siteId/$classScheduleId", null)
            ?.let { gson.fromJson(it, object : TypeToken<List<EnrollmentSchedule>>() {}.type) }
}
