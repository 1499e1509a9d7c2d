/*
 * Defines the fixed set of bottom navigation tabs, each a singleton that pairs a menu item id with
 * a title string resource and an icon drawable resource.
 */
package com.weldaza.fma.feature.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.weldaza.infinitefitnesspeninsula.R

/**
 * A sealed class containing the configuration for each tab in the bottom nav.
 */
sealed class BottomNavTab(@IdRes val id: Int, @StringRes val title: Int, @DrawableRes val icon: Int) {
    /**
     * Each tab is an object and the class is sealed, so a `when` over BottomNavTab can cover every
     * tab without an else branch and tabs can be compared by identity.
     */
    object HomeTab :
        BottomNavTab(R.id.home_nav, R.string.navigation_tab_home, R.drawable.ic_bottom_nav_home)
    object BuyTab :
        BottomNavTab(R.id.buy_nav, R.string.navigation_tab_buy, R.drawable.ic_bottom_nav_buy)
    object BookTab :
        BottomNavTab(R.id.book_nav, R.string.navigation_tab_book, R.drawable.ic_bottom_nav_book)
    object VideoTab :
        BottomNavTab(R.id.video_nav, R.string.navigation_tab_video, R.drawable.ic_bottom_nav_video)
    object ProfileTab :
        BottomNavTab(R.id.profile_nav, R.string.navigation_tab_profile, R.drawable.ic_bottom_nav_profile)
    object MoreTab :
        BottomNavTab(R.id.more_nav, R.string.navigation_tab_more, R.drawable.ic_bottom_nav_more)
}
