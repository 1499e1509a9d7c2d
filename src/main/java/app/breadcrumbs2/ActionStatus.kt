/*
 * Holds shared BreadcrumbStatus instances for action breadcrumbs; four are public, and each is
 * also exposed through a getter property that returns the same instance.
 */
package app.breadcrumbs2

object ActionStatus {
    val started = BreadcrumbStatus("started")
    val failed = BreadcrumbStatus("failed")
    val completed = BreadcrumbStatus("completed")
    val canceled = BreadcrumbStatus("canceled")
    /**
     * These three statuses are private, so only code inside this object can reach them.
     */
    private val deleted = BreadcrumbStatus("deleted")
    private val submitted = BreadcrumbStatus("submitted")
    private val saved = BreadcrumbStatus("saved")

    val startedStatus
        get() = started
    val failedStatus
        get() = failed
    val completedStatus
        get() = completed
    val canceledStatus
        get() = canceled
}
