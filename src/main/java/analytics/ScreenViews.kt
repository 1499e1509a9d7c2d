package analytics

/**
 * Screens that [EventTracker] names on its own when it logs a breadcrumb.
 */
object ScreenViews {
    val staffFilter = ScreenView.of("Staff Filter", "staff-filter")
    val cartCheckout = ScreenView.of("Cart", "cart-checkout")
}
