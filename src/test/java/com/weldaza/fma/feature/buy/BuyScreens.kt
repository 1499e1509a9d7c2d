package com.weldaza.fma.feature.buy

import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.views.fragments.POSServicesFragment
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.robolectric.Robolectric

/** The app started at studio [gymId] with Alex signed in. */
internal fun AppTestRule.startSignedIn(gymId: Long = 5101) {
    storeUserToken(userToken("alex.member@example.com", "Passw0rd!"))
    selectStudio(gymId)
    nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
}

/** The main screen of the app at studio [gymId], on its Buy tab; its tabs' host. */
internal fun AppTestRule.buyTab(gymId: Long = 5101): NavHostFragment {
    val main = mainScreen(gymId)
    main.openTab<CategoriesFragment>(R.id.buy_nav)
    return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}

internal fun NavHostFragment.shown(): Fragment? = childFragmentManager.primaryNavigationFragment

/** The pricing options screen the Buy tab opens for the category [category] (tapped in the list), once loaded. */
internal fun AppTestRule.pricingOptions(compose: androidx.compose.ui.test.junit4.ComposeTestRule, category: String): POSServicesFragment {
    val host = buyTab()
    awaitText(compose, category)
    compose.onNodeWithText(category).performClick()
    idleUntil { (host.shown() as? POSServicesFragment)?.rows()?.isNotEmpty() == true }
    return host.shown() as POSServicesFragment
}

/** The names of the pricing options listed. */
internal fun POSServicesFragment.rows(): List<String> = requireView().requireViewById<RecyclerView>(android.R.id.list).let { list ->
    (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.text_name).text.toString() }
}

/** Taps the pricing option [name]. */
internal fun POSServicesFragment.tap(name: String) {
    val list = requireView().requireViewById<RecyclerView>(android.R.id.list)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.requireViewById<TextView>(R.id.text_name).text == name }.performClick()
}
