package menu

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.google.zxing.BarcodeFormat

sealed class MenuItem(val title: String) {

    object EmptyMenuItem : MenuItem("")

    data class WhatsHotItem(val name: String, val promosGroup: WapPromoGroupEntity) :
        MenuItem(name)

    data class Buy(val name: String) : MenuItem(name)

    data class Perkville(val name: String) : MenuItem(name)

    data class SignOut(val name: String) : MenuItem(name)

    data class Settings(val name: String) : MenuItem(name)

    data class Notifications(val name: String) : MenuItem(name)

    data class Reviews(val name: String) : MenuItem(name)

    data class LocationInfo(val name: String) : MenuItem(name)

    data class UserBarcode(
        val userState: UserState, val format: BarcodeFormat, val locationName: String
    ) : MenuItem(locationName)
}
