/*
 * Reacts to permission results that arrive through LiveData as MetricsSettings. It acts only on
 * results for the permissions it was constructed with. A granted WRITE_CALENDAR triggers a
 * follow-up request for READ_CALENDAR with a rationale string, so the two calendar permissions are
 * asked for in sequence. Any other grant calls the fragment's onPermissionDenied, and a denial
 * calls onPermissionRejected.
 */
package com.weldaza.fma.feature.book

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import androidx.lifecycle.Observer
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.MetricsSettings
import com.mindbodyonline.gatekeeper.PermissionStatus
import util.MapEntries

class CalendarPermissionObserver<T>(
    private val permissions: Array<String>,
    private val fragment: AppointmentDetailFragment
) : Observer<MetricsSettings> {
    
    override fun onChanged(result: MetricsSettings) {
        val resultPermission = result.permission()
        // Results for permissions outside the list, and results with a null status, are ignored.
        if (permissions.contains(resultPermission)) {
            result.status()?.let {
                // Statuses other than Granted or Denied produce no action.
                when (it) {
                    is PermissionStatus.Granted -> {
                        // For example, a granted WRITE_CALENDAR leads to a READ_CALENDAR request;
                        // when that grant arrives and is in permissions, it reaches the else
                        // branch.
                        if (it.permissionName() == WRITE_CALENDAR) {
                            GateKeeper.requestPermission(
                                fragment,
                                MapEntries.entryOf(READ_CALENDAR, fragment.getString(R.string.calendar_rationale))
                            )

                        } else {
                            AppointmentDetailFragment.onPermissionDenied(fragment)
                        }
                    }
                    is PermissionStatus.Denied -> {
                        AppointmentDetailFragment.onPermissionRejected(fragment)
                    }
                }
            }
        }
    }
}
