/*
 * States for a set of tabs and screens; most cases are data-free singletons, while the barcode and
 * promo cases carry the data they need.
 */
package app.state

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import menu.UserState

sealed class HomeState {
    object DefaultTab : HomeState()
    object PerkvilleTab : HomeState()
    object BuyTab : HomeState()
    object ReviewsTab : HomeState()
    object LocationInfoTab : HomeState()
    object NotificationsTab : HomeState()
    object SettingsTab : HomeState()
    object SignOutTab : HomeState()
    data class UserBarcode(
        val userState: UserState,
        val barcodeFormat: String,
        val locationName: String? = null
    ) : HomeState()
    data class WhatsHot(val promosGroup: WapPromoGroupEntity) : HomeState()
}
