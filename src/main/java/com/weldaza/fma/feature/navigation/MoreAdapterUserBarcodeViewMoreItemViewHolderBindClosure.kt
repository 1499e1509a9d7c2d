/*
 * Renders the More screen's user header as Compose content. The class is itself a @Composable ()
 * -> Unit, so its constructor captures the profile state, check-in id, barcode format, location
 * name, adapter and menu item. invoke then draws them inside the app theme.
 */
package com.weldaza.fma.feature.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.more.compose.MoreUserHeaderView
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.google.zxing.BarcodeFormat
import menu.MenuItem2

internal class MoreAdapterUserBarcodeViewMoreItemViewHolderBindClosure constructor(
    private val userState: ProfileState,
    private val userId: SubscriberClientCheckInId?,
    private val format: BarcodeFormat,
    private val locationName: String,
    private val adapter: MoreAdapter,
    private val item: MenuItem2,
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    BmaTheme {
      // The header and an 8 dp spacer stack top-down and start-aligned. A null userId passes a
      // null id to the header, and the click handler is built from the captured adapter and item.
      Column(modifier=  Modifier,verticalArrangement=  Arrangement.Top,horizontalAlignment=  Alignment.Start,content = {
        MoreUserHeaderView(null, userState.firstName, userState.lastName, userId?.value, userState.email, format, locationName, onClick = MoreAdapterUserBarcodeViewMoreItemViewHolderBindClosure1x1x1x1(adapter, item))
        Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))
      })
    }
  }
}
