package schedule

/** The class list's step: loading, loaded (to be shown), refresh asked, failed, or nothing to do. */
sealed class ScheduleViewState {
    data object Idle : ScheduleViewState()
    data object Loading : ScheduleViewState()
    data object Loaded : ScheduleViewState()
    data object Refresh : ScheduleViewState()
    data class Error(val message: String?) : ScheduleViewState()
}
