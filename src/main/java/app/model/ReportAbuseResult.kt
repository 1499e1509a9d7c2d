package app.model

/** How an abuse report went. */
sealed class ReportAbuseResult {
    object Success : ReportAbuseResult()

    data class Failure(val cause: Throwable?) : ReportAbuseResult()
}
