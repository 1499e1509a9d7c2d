package app.model

/** The outcome of booking a user into an enrollment. */
sealed class BookEnrollmentResult {
    object EnrollmentSuccess : BookEnrollmentResult()

    /** The enrollment needs a pass the user does not hold. */
    object EnrollmentPaymentRequired : BookEnrollmentResult()

    data class EnrollmentError(val errorMessage: String? = null) : BookEnrollmentResult()
}
