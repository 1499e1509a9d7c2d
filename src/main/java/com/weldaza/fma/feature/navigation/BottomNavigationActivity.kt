package com.weldaza.fma.feature.navigation

import analytics.ScreenNames
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.BookFragmentDirections
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.feature.buy.CategoriesFragment
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.profile.ProfileFragment
import com.weldaza.fma.feature.video.VideoCategoriesFragment
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.DeepLinkParser
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.fma.views.fragments.dialogs.PrivacyPolicyDialog
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.snackbar.Snackbar
import databinding.BottomNavBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom navigation host activity. The start destination of the nav graph is chosen from
 * intent extras, and the tabs of the bottom navigation are driven by [BottomNavigationViewModel].
 */
class BottomNavigationActivity : BmaAppCompatActivity() {

    private lateinit var binding: BottomNavBinding

    /**
     * Flag indicating whether the Home tab is enabled for this app.
     *
     * When true, the Home tab is the default landing destination.
     * When false, the Book tab is the default landing destination.
     */
    private var homeEnabled: Boolean = false

    private val viewModel by viewModel<BottomNavigationViewModel>()
    private val secondaryViewModel by viewModel<NavigationViewModel>()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        binding = BottomNavBinding.inflate(layoutInflater)

        // A missing extra means Home is off, so Book becomes the default tab.
        homeEnabled = intent.extras?.getBoolean("home_enabled") ?: false

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        val navGraph = navController.navInflater.inflate(R.navigation.bottom_nav)
        // With the flag on, a result of home or profile picks the start tab; any other value keeps
        // the default.
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            val startDestinationId =
                when (intent.extras?.getString("result")) {
                    "home" -> R.id.home_nav
                    "profile" -> R.id.profile_nav
                    else -> if (homeEnabled) R.id.home_nav else R.id.book_nav
                }
            navGraph.setStartDestination(startDestinationId)
            // The `result` extra is a one-shot signal for this activity instance.
            // Remove it from the intent so it doesn't re-trigger on recreation.
            intent.removeExtra("result")
        } else {
            // Start on Home if enabled, otherwise on Book.
            val defaultDestination =
                if (homeEnabled) R.id.home_nav else R.id.book_nav
            navGraph.setStartDestination(defaultDestination)
        }
        // The start destination must be set before the graph is given to the controller, which
        // then opens it.
        navController.graph = navGraph

        // Build the bottom navigation menu from the tabs emitted by the view model.
        lifecycleScope.launch {
            // A null emission leaves the menu as it is; each list rebuilds the menu from scratch.
            viewModel.mainTabs.collect { tabs ->
                tabs?.let { tabList ->
                    binding.bottomNavigation.menu.clear()
                    // Tab ids are used as item ids, and setupWithNavController matches them to
                    // destination ids.
                    tabList.forEach { tab ->
                        binding.bottomNavigation.menu
                            .add(
                                /* groupId = */Menu.NONE,
                                /* itemId = */tab.id,
                                /* order = */Menu.NONE,
                                /* title = */tab.title
                            ).setIcon(tab.icon)
                    }
                    // Set up again after every rebuild, so the new items are bound to the
                    // controller.
                    binding.bottomNavigation.setupWithNavController(navController)
                    // Forward reselection of the current tab to the displayed fragment
                    binding.bottomNavigation.setOnItemReselectedListener { item ->
                        handleItemReselect(item)
                    }
                }
            }
        }

        // Runs after the graph is set, since navigating needs a graph.
        handleDeepLink()

        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Visibility follows the view model for as long as the activity lives.
        secondaryViewModel.bottomNavigationVisibility().observe(this) { isVisible ->
            binding.bottomNavigation.isVisible = isVisible
        }

        // After recreation the fragment manager may already show the dialog; the tag lookup stops
        // a second one.
        val privacyPolicyDialogFragment =
            supportFragmentManager.findFragmentByTag(PRIVACY_POLICY_DIALOG_TAG) as DialogFragment?
        if (!PrivacyPolicyHelper.isAccepted(this) && privacyPolicyDialogFragment == null) {
            val dialog = PrivacyPolicyDialog()
            dialog.show(supportFragmentManager, PRIVACY_POLICY_DIALOG_TAG)
        }

        // Navigate to a URI passed in the intent
        if (intent.hasExtra("uri_argument")) {
            // The typed getParcelable exists from API 33; older versions use the deprecated one.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable(
                    "uri_argument",
                    Uri::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.extras?.getParcelable("uri_argument")
            }
            uri?.let {
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                // navigate(Uri) throws when no destination in the graph matches the uri.
                navController.navigate(it)
            }
        }

        // When the user returns from Class Details, show the booking outcome
        // and clear the extra so it is not shown again.
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            // booking_action holds an action class's simple name; other values show nothing, but
            // the extra is still removed.
            val bookingActionKey = intent.extras?.getString(
                "booking_action"
            )
            bookingActionKey?.let { key ->
                when (key) {
                    ClassDetailEvent.Action.LeftWaitlist::class.simpleName -> {
                        showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    }
                    ClassDetailEvent.Action.CancelSuccess::class.simpleName -> {
                        showSnackbar(getString(R.string.booking_cancel_success))
                    }
                }
                intent.removeExtra("booking_action")
            }
        }
    }

    /**
     * Opens the tab the deep link names with the link, minus its query, as deep_link_arg; a class
     * link then opens the class over that tab.
     */
    private fun handleDeepLink() {
        intent.extras?.let { extras ->
            DeepLinkParser.parse(extras)?.let { deepLink ->
                val navHostFragment = supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                val args = Bundle().apply {
                    putParcelable("deep_link_arg", deepLink.stripQuery())
                }

                // home and a link with no tab both go to the default tab, which is Book when Home
                // is off; any other tab navigates nowhere.
                when (deepLink.getTab()) {
                    "home" -> {
                        val startDestination = if (homeEnabled) {
                            R.id.home_nav
                        } else {
                            R.id.book_nav
                        }
                        navController.navigate(startDestination, args)
                    }
                    "book" -> {
                        navController.navigate(R.id.book_nav, args)
                    }
                    null -> {
                        val startDestination = if (homeEnabled) {
                            R.id.home_nav
                        } else {
                            R.id.book_nav
                        }
                        navController.navigate(startDestination, args)
                    }
                }
                // A link to a class opens its detail over the tab it opened
                if (deepLink.isClassLink()) {
                    // The class opens through Home's action when Home is showing, else through
                    // Book's.
                    navController.navigate(
                        if (navController.currentDestination?.id == R.id.navigationHome) {
                            HomeDirections.classDetails(deepLink.getClassId(), deepLink.getSiteId(), ScreenNames.deepLink.value)
                        } else {
                            BookFragmentDirections.actionNavigationBookToClassDetail(
                                deepLink.getClassId(), deepLink.getSiteId(), ScreenNames.deepLink.value, false, false
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Shows a short Snackbar anchored to [BottomNavBinding.snackbarAnchor].
     */
    private fun showSnackbar(message: String) {
        // The snackbar is shown above the anchor view rather than at the bottom of snackbarParent.
        Snackbar.make(binding.snackbarParent, message, Snackbar.LENGTH_SHORT)
            .setAnchorView(binding.snackbarAnchor)
            .show()
    }

    /**
     * Forwards a reselect event to whichever top-level fragment is currently
     * displayed.
     */
    private fun handleItemReselect(item: MenuItem) {
        // Use .fragments[0] to find the current active fragment in the tab container
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        // A missing host gives null here, which falls to the else branch.
        val currentFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

        when (currentFragment) {
            is HomeFragment -> currentFragment.onTabReselected()
            is BookFragment -> currentFragment.onTabReselected()
            is VideoCategoriesFragment -> currentFragment.onTabReselected()
            is ProfileFragment -> currentFragment.onTabReselected()
            is MoreFragment -> currentFragment.scrollToTop()
            is CategoriesFragment -> currentFragment.onTabReselected()
            else -> {
                // Fallback: If it didn't match any specific handler,
                // pop the back stack of the current tab.
                navHostFragment?.childFragmentManager?.popBackStack()
            }
        }
    }

    companion object {
        /**
         * The tag lets onPostCreate find a dialog already shown before recreation.
         */
        private const val PRIVACY_POLICY_DIALOG_TAG = "privacy_policy_tag"
    }
}
