/*
 * Maps each home state to a More-tab menu item, with titles from the app's string resources.
 * What's Hot uses the promo group's own name when it has one and the default string otherwise. The
 * barcode row gets an empty location name when none is set.
 */
package mapping

import android.content.Context
import app.state.HomeState
import com.google.zxing.BarcodeFormat
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.infinitefitnesspeninsula.R
import menu.MenuItem2

/** The More tab's row for [state], titled from the app's strings. */
fun toMenuItem(state: HomeState, context: Context): MenuItem2 = when (state) {
    // The default tab has no row of its own, so it maps to the empty menu item.
    HomeState.DefaultTab -> MenuItem2.EmptyMenuItem
    HomeState.PerkvilleTab -> MenuItem2.PerkvilleItem(context.getString(R.string.more_perkville))
    HomeState.BuyTab -> MenuItem2.BuyMenuItem(context.getString(R.string.navigation_tab_buy))
    HomeState.ReviewsTab -> MenuItem2.ReviewsMenuItem(context.getString(R.string.more_reviews))
    HomeState.LocationInfoTab -> MenuItem2.LocationInfoMenuItem(context.getString(R.string.more_location_info))
    HomeState.NotificationsTab -> MenuItem2.NotificationsMenuItem(context.getString(R.string.more_notifications))
    HomeState.SettingsTab -> MenuItem2.SettingsMenuItem(context.getString(R.string.more_settings))
    HomeState.SignOutTab -> MenuItem2.SignOutMenuItem(context.getString(R.string.sign_out))
    is HomeState.WhatsHot -> MenuItem2.WhatsHotMenuItem(state.promosGroup.name ?: context.getString(R.string.more_whats_hot), state.promosGroup)
    is HomeState.UserBarcode -> MenuItem2.UserBarcodeMenuItem(
        state.userState,
        when (state.barcodeFormat) {
            // The studio setting picks the barcode format. EAN-8, EAN-13 and Code 39 map directly,
            // and any other value falls back to Code 128.
            GymSettings.EAN_8 -> BarcodeFormat.EAN_8
            GymSettings.EAN_13 -> BarcodeFormat.EAN_13
            GymSettings.CODE_39 -> BarcodeFormat.CODE_39
            else -> BarcodeFormat.CODE_128
        },
        state.locationName.orEmpty(),
    )
}
