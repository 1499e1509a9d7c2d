package params

import com.mindbodyonline.domain.Rating

/** An abuse report of [rating] by the user ([userId], names, [email]), sent from the app [appName]. */
data class ReportReviewParams(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val source: String,
    val appName: String,
    val message: String,
    val rating: Rating,
)
