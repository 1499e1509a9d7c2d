package app.repository

/** Where a repository takes its data from: [Refresh] asks the server again; none given, its cache when it holds the data. */
sealed class ScheduleSource {
    object Refresh : ScheduleSource()
}
