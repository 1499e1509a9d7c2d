/*
 * Names the fixed actions, categories, event names, origin and screen of the class screens'
 * breadcrumbs and sends one through EventTracker. log gathers the class details into one attribute
 * map and routes it either as a screen-view breadcrumb or as a feature-on-screen breadcrumb. Each
 * object builds its constants once, on first use.
 */
package breadcrumb

import analytics.ScreenView
import app.breadcrumbs2.BreadcrumbAction
import app.breadcrumbs2.BreadcrumbId
import app.breadcrumbs2.BreadcrumbKey
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbName
import app.breadcrumbs2.BreadcrumbStatus
import analytics.EventTracker
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

/** The booking steps of the class screens' breadcrumbs. */
object BookingActions {
    val book = BreadcrumbAction("book")
    val cancel = BreadcrumbAction("cancel")
    val lateCancel = BreadcrumbAction("late-cancel")
}

object BreadcrumbCategories {
    val classes = BreadcrumbId("classes")
    val waitlist = BreadcrumbId("waitlist")
}

object BreadcrumbEvents {
    val classBooking = BreadcrumbName("Class Booking")
    val classCancel = BreadcrumbName("Class Cancel")
    val classCheckIn = BreadcrumbName("Class Check In")
}

object Origins {
    val classDetails = BreadcrumbLevel("class-details")
}

object Screens {
    val classDetail = ScreenView.of("Class Detail", "class-detail")
}

/** Logs a breadcrumb of the class screens, with what it tells of the class. */
object BreadcrumbLogger {
    fun log(
        event: BreadcrumbName,
        type: BreadcrumbType,
        category: BreadcrumbId,
        origin: BreadcrumbLevel,
        screen: ScreenView,
        action: BreadcrumbAction? = null,
        status: BreadcrumbStatus? = null,
        programId: Long? = null,
        isLivestream: Boolean = false,
        isSyreNix: Boolean = false,
        isEnrollment: Boolean = false,
        capacity: Int? = null,
        errorMessage: String? = null,
        hasRelatedUser: Boolean = false,
    ) {
        // Every key goes into the map even when its value is null or false, so both routes receive
        // the same set of attributes.
        val attributes = mapOf<BreadcrumbKey, Any?>(
            BreadcrumbKey.CustomKey("programId") to programId,
            BreadcrumbKey.IsLivestreamKey to isLivestream,
            BreadcrumbKey.IsSyreNixKey to isSyreNix,
            BreadcrumbKey.CustomKey("isEnrollment") to isEnrollment,
            BreadcrumbKey.CustomKey("capacity") to capacity,
            BreadcrumbKey.ErrorMessageKey to errorMessage,
            BreadcrumbKey.CustomKey("hasRelatedUser") to hasRelatedUser,
        )
        // A feature breadcrumb needs both an action and a status; lacking either, or for a
        // SCREEN_VIEW type, the event is logged as a screen view. For example, action book with no
        // status still goes to logScreenViewDetails.
        if (type == BreadcrumbType.SCREEN_VIEW || action == null || status == null) {
            EventTracker.logScreenViewDetails(ScreenView(event, screen.screen), category, origin, attributes)
        } else {
            EventTracker.logFeatureOnScreen(event, category, origin, screen.screen, action, status, attributes)
        }
    }
}
