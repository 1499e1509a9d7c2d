/*
 * Queries enrollments from the network manager's cache service and shows them in a MetricsSettings
 * adapter with one header per day. createRequest builds the query from the site, the location, the
 * tab's program IDs, the user and a start date, and createAdapter filters, sorts and appends each
 * response. The reloadRequired flag ties the two together: right after setStartDate, the query
 * uses startDate and the adapter is cleared. After that, the query continues from the selected
 * item.
 */
package app.schedule2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiRequest2
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.model.MBOTab
import com.weldaza.fma.views.fragments.adapters.MetricsSettings
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Enrollment
import com.mindbodyonline.domain.comparator.ClassObjectOrderHelper
import credentials.CredentialsManager
import app.time.getDayHeaderFormatter
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Collections
import app.api2.NetworkManager

class EnrollmentLoader(
    ctx: Context,
    credentialsManager: CredentialsManager,
    mboTab: MBOTab,
    private val userIdentityInfo: GetSelectedUserIdentityInfo
) : ResponseLoader<Array<Enrollment>>(ctx, mboTab) {
    companion object

    private var credentialsManager: CredentialsManager = credentialsManager
    /**
     * Cleared by createAdapter once it has emptied the adapter for a fresh start.
     */
    private var reloadRequired = true

    override var context: Context?
        get() = super.context
        set(value) {
            super.context = value
            // Reloads the credentials manager for the new context.
            credentialsManager = CredentialsManager.getInstance(context)
        }

    override fun setStartDate(time: ZonedDateTime?) {
        super.setStartDate(time)
        reloadRequired = true
    }

    override fun createRequest(): ApiRequest2<Array<Enrollment>> {
        var startDate = startDate
        // When paging on, continue from the adapter's selected class
        (adapter as? MetricsSettings)?.let { metricsAdapter ->
            if (!reloadRequired) {
                // Without a selected item, the query keeps startDate.
                metricsAdapter.getSelectedItem()?.let {
                    startDate = it.startDateTime
                }
            }
        }
        val siteId = credentialsManager.siteId
        val locationId = try {
            credentialsManager.locationId
        } catch (ex: NumberFormatException) {
            // An unparsable location id falls back to 0.
            0
        }
        // Empty entries are dropped and bad ones become 0, so "12,,x,5" gives [12, 0, 5].
        val programIds = mboTab.programIDs.split(",".toRegex()).filter { it.isNotEmpty() }.toTypedArray()
            .map { number ->
                try {
                    number.toInt()
                } catch (ex: NumberFormatException) {
                    0
                }
            }.toIntArray()
        val cacheService = NetworkManager.getInstance().cacheService
        // Null when no identity is selected.
        val userId = userIdentityInfo.flowExecute()?.identityUserId?.value
        return cacheService.query(siteId, locationId, userId, startDate, null, programIds, 50, null, null, this@EnrollmentLoader, this@EnrollmentLoader)
    }

    override fun errorMessage(exception: Exception?): String {
        // Empty when there is no exception or it has no message.
        return exception?.message ?: ""
    }

    override fun createAdapter(response: Array<Enrollment>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // False without gym info or settings; when settings exist, a null hideCanceledClasses
        // makes the !! throw.
        val hideCanceled = credentialsManager.gymInfo?.settings?.let { it.hideCanceledClasses!! } ?: false
        val gymConfiguration = ArrayList<ClassTypeObject>()
        for (item in response) {
            if (!item.isCancelled || !hideCanceled) {
                gymConfiguration.add(item)
            }
        }
        // Sorting by class date and time puts the latest class last, and the day count below
        // relies on that.
        Collections.sort(gymConfiguration, ClassObjectOrderHelper.getClassDateTimeComparator())
        val subsInRed = credentialsManager.siteSettings?.substituteInRed == true
        val settings = credentialsManager.gymInfo?.settings
        var metricsAdapter = adapter as? MetricsSettings
        // The first response makes an empty adapter; later responses reuse it and only update its
        // settings.
        if (metricsAdapter == null) {
            metricsAdapter = MetricsSettings(context, ArrayList(), settings, subsInRed)
        } else {
            metricsAdapter.setGymSettings(settings)
        }
        if (reloadRequired) {
            metricsAdapter.clear()
            reloadRequired = false
        }
        var time = ZonedDateTime.from(startDate)
        // One header per day between the start date and the last class
        val days = if (gymConfiguration.size > 0) {
            val last = gymConfiguration[gymConfiguration.size - 1]
            if (gymConfiguration.size > 1) {
                // The count is inclusive, so a start on the 1st and a last class on the 3rd gives
                // 2 + 1 = 3 headers; one class or none always gives a single header.
                ChronoUnit.DAYS.between(time.toLocalDate(), LocalDate.from(last.startDateTime)).toInt() + 1
            } else {
                1
            }
        } else {
            1
        }
        val dayHeaders = arrayOfNulls<String>(days)
        for (i in 0 until days) {
            dayHeaders[i] = getDayHeaderFormatter().format(time)
            time = time.plus(1L, ChronoUnit.DAYS)
        }
        metricsAdapter.setDayHeaders(dayHeaders)
        metricsAdapter.addItems(gymConfiguration, true)
        return metricsAdapter
    }

    /** True until the first page is in: the list must be loaded from its start date again. */
    fun canRefresh(): Boolean = reloadRequired

    /**
     * Paging never reports more to load here.
     */
    fun canLoadMore(): Boolean {
        return false
    }
}
