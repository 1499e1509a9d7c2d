/*
 * Member card screen that reads the current More tab items once, picks the user barcode entry and
 * maps it to a menu item to get the member's name, check-in id and barcode format. It then draws
 * the barcode with ZXing into a bitmap. The work runs in the view lifecycle scope, so it is
 * cancelled when the view goes away.
 */
package com.weldaza.fma.feature.profile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.state.HomeState
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mapping.toMenuItem
import menu.MenuItem2
import menu.UserState
import org.koin.android.ext.android.inject

/** The member card (More's header row): the member's name and check-in id, with its barcode in the studio's format. */
class ProfileMemberCardFragment : Fragment(R.layout.fragment_member_card) {
    private val getMoreTabItems: GetMoreTabItems by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this, findNavController(), activity)
            title = getString(R.string.member_card)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes only the current list, so later changes are not followed. Without a
            // barcode entry, the layout is left as inflated.
            val header = getMoreTabItems().first().filterIsInstance<HomeState.UserBarcode>().firstOrNull() ?: return@launch
            // The casts require the mapped item to be a barcode item for a logged-in user. Any
            // other shape throws ClassCastException.
            val card = toMenuItem(header, requireContext()) as MenuItem2.UserBarcodeMenuItem
            val user = card.userState as UserState.LoggedInUserState
            view.requireViewById<TextView>(R.id.memberName).text = user.userState.fullName
            // Without a check-in id, the name is shown but the id and barcode stay empty.
            val checkInId = user.subscriberClientCheckInId?.value ?: return@launch
            view.requireViewById<TextView>(R.id.checkInId).text = checkInId
            view.requireViewById<ImageView>(R.id.barcode).setImageBitmap(barcode(checkInId, card.format))
        }
    }

    /**
     * Any encode failure, such as content that the format cannot carry, yields null, and
     * setImageBitmap(null) leaves the image empty.
     */
    private fun barcode(content: String, format: BarcodeFormat): Bitmap? = runCatching {
        // The size 600 by 200 is only requested. The bitmap is sized from the matrix the writer
        // returns.
        val matrix = MultiFormatWriter().encode(content, format, 600, 200)
        Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            // This makes one setPixel call per module, which is 120000 calls for a 600 by 200
            // matrix.
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }.getOrNull()
}
