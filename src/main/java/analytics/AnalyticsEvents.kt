/*
 * Holds the More tab's breadcrumb names and two helpers that pass an event to EventTracker, either
 * as a screen view or as an interaction.
 */
package analytics

import app.breadcrumbs2.BreadcrumbId
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbName
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

/** The More tab's analytics events. */
object AnalyticsEvents {
    val moreViewed = BreadcrumbName("More Viewed")
    val whatsHotClicked = BreadcrumbName("Whats Hot Clicked")
}

/**
 * Logged as a screen view with count 0 under the given category.
 */
fun trackScreenView(event: BreadcrumbName, category: BreadcrumbId, screen: BreadcrumbLevel) =
    EventTracker.logView(event, BreadcrumbType.SCREEN_VIEW, screen, category, count = 0)

/**
 * The screen view passed along is made by ScreenView.fromName from the event's own text, not from
 * screen.
 */
fun trackEvent(event: BreadcrumbName, screen: BreadcrumbLevel) =
    EventTracker.logEventWithoutAttributes(event, BreadcrumbType.INTERACTION, screen, ScreenView.fromName(event.value))
