package app.breadcrumbs2

import app.breadcrumbs2.BreadcrumbStatus as DialogButton

object ActionStatus {
    val started = DialogButton("started")
    val failed = DialogButton("failed")
    val completed = DialogButton("completed")
    val canceled = DialogButton("canceled")
    private val deleted = DialogButton("deleted")
    private val submitted = DialogButton("submitted")
    private val saved = DialogButton("saved")

    val startedStatus
        get() = started
    val failedStatus
        get() = failed
    val completedStatus
        get() = completed
    val canceledStatus
        get() = canceled
}
