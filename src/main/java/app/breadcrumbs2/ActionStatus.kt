package app.breadcrumbs2

object ActionStatus {
    private val started = DialogButton("started")
    private val failed = DialogButton("failed")
    private val completed = DialogButton("completed")
    private val canceled = DialogButton("canceled")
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
