package app.schedule

/** Where the class list's load stands. */
sealed class GetClassesUIStatus {
    data object Idle : GetClassesUIStatus()
    data object Loading : GetClassesUIStatus()
    data object Success : GetClassesUIStatus()
    data class Error(val message: String?) : GetClassesUIStatus()
}
