package com.weldaza.fma.feature.buy

import androidx.appcompat.app.AppCompatActivity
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

/** The main screen's graph hosted as the main screen hosts it, on its Buy tab; the fragment it shows. */
internal fun AppTestRule.buyTab(): NavHostFragment {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setContentView(android.widget.FrameLayout(this)) }
    val navHost = NavHostFragment.create(R.navigation.bottom_nav)
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
    navHost.navController.navigate(R.id.buy_nav)
    idleUntil { navHost.shown() is CategoriesFragment }
    return navHost
}

internal fun NavHostFragment.shown(): Fragment? = childFragmentManager.primaryNavigationFragment
