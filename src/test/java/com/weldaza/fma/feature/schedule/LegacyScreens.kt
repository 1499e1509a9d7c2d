package com.weldaza.fma.feature.schedule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.buy.shown
import org.robolectric.Robolectric
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import kotlin.reflect.KClass

/** The class detail destination of the Book graph, which the legacy screens lead to (not in the build yet). */
class ClassDetailStandIn : Fragment()

const val LEGACY_SCREEN = 1
const val CLASS_DETAIL = 2

/**
 * Hosts [screen] as the Book tab's graph hosts it (start destination, with [args]), the class detail one action
 * away; the shown fragment once it is up.
 */
fun AppTestRule.hostInBookGraph(
    screen: KClass<out Fragment>,
    args: Bundle = Bundle(),
    more: NavGraphBuilder.() -> Unit = {},
): NavHostFragment {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setContentView(android.widget.FrameLayout(this)) }
    val navHost = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost)
        .setPrimaryNavigationFragment(navHost).commitNow()
    val nav: NavController = navHost.navController
    nav.setGraph(nav.createGraph(startDestination = LEGACY_SCREEN) {
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        destination(FragmentNavigatorDestinationBuilder(fragments, LEGACY_SCREEN, screen))
        destination(FragmentNavigatorDestinationBuilder(fragments, CLASS_DETAIL, ClassDetailStandIn::class))
        action(com.weldaza.infinitefitnesspeninsula.R.id.action_navigationBook_to_classDetail) { destinationId = CLASS_DETAIL }
        more()
    }, args)
    idleUntil { screen.isInstance(navHost.shown()) }
    return navHost
}
