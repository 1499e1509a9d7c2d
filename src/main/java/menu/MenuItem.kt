/*
 * Holds the closed set of menu entries, each passing a title up to the base class; most take it
 * from their own name.
 */
package menu

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.google.zxing.BarcodeFormat

sealed class MenuItem2(val title: String) {

    /**
     * Carries no data beyond an empty title.
     */
    object EmptyMenuItem : MenuItem2("")

    /**
     * Pairs its title with a promo group.
     */
    data class WhatsHotMenuItem(val name: String, val promosGroup: WapPromoGroupEntity) :
        MenuItem2(name)

    data class BuyMenuItem(val name: String) : MenuItem2(name)

    data class PerkvilleItem(val name: String) : MenuItem2(name)

    data class SignOutMenuItem(val name: String) : MenuItem2(name)

    data class SettingsMenuItem(val name: String) : MenuItem2(name)

    data class NotificationsMenuItem(val name: String) : MenuItem2(name)

    data class ReviewsMenuItem(val name: String) : MenuItem2(name)

    data class LocationInfoMenuItem(val name: String) : MenuItem2(name)

    /**
     * The title comes from locationName, not a name field; it also carries the user state and
     * barcode format.
     */
    data class UserBarcodeMenuItem(
        val userState: UserState, val format: BarcodeFormat, val locationName: String
    ) : MenuItem2(locationName)
}
