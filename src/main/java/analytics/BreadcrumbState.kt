package analytics

/** The screens last viewed (as logged by [EventTracker.logScreenViewEvent]), for the breadcrumbs of a feature. */
object BreadcrumbState {
    var currentScreen: String? = null
        private set
    var previousScreen: String? = null
        private set

    fun onScreenViewed(screen: String) {
        if (screen == currentScreen) return
        previousScreen = currentScreen
        currentScreen = screen
    }
}
