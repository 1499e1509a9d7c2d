package analytics

/** Screens the booking analytics name. */
object AnalyticsScreens {
    val appointmentDetail = ScreenView.of("Appointment Detail", "appointment-detail")
}
