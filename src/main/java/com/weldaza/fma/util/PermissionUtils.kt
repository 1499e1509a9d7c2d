package com.weldaza.fma.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** The calendar permissions (writing, then reading). */
    @JvmField
    val CALENDAR_CHECKER = PermissionChecker(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR))

    /** Whether a set of permissions is granted; [permission] is the one a rationale explains. */
    class PermissionChecker(val permissions: Array<String>) {
        val permission: String
            get() = permissions.first()

        fun isGranted(context: Context): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun isLocationPermissionGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** The calendar permissions: adding a class to the device's calendar needs either. */
    fun getCalendarPermissions(): Array<String> =
        arrayOf(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR)
}
