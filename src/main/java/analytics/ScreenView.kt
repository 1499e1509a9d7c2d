/*
 * Pairs a display name with a screen id, built either by deriving the id from the name or by
 * passing both directly.
 */
package analytics

import app.breadcrumbs2.BreadcrumbName
import app.breadcrumbs2.BreadcrumbScreen

data class ScreenView(val name: BreadcrumbName, val screen: BreadcrumbScreen) {

    companion object Factory {
        fun fromName(name: String): ScreenView {
            // Lowercases, trims, then swaps each single space for a hyphen: " Book Class " becomes
            // "book-class", while name keeps the raw text. A double space yields a double hyphen.
            val screenValue = name.lowercase().trim().replace(" ", "-")

            return ScreenView(
                name = BreadcrumbName(name),
                screen = BreadcrumbScreen(screenValue),
            )
        }

        fun of(name: String, screen: String): ScreenView {
            return ScreenView(
                name = BreadcrumbName(name),
                screen = BreadcrumbScreen(screen),
            )
        }
    }
}
