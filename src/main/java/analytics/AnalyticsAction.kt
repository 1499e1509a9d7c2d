package analytics

/** The class detail's booking steps its breadcrumbs name: sharing (or adding to the calendar), the confirmation. */
object AnalyticsAction {
    val calendar = ScreenView.of("Share Class", "share-class")
    val bookConfirmedView = ScreenView.of("Booking Confirmed", "booking-confirmed")
}
