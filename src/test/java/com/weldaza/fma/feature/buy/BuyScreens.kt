package com.weldaza.fma.feature.buy

import androidx.fragment.app.Fragment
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
