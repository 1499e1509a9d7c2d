/*
 * Builds the authentication navigation host on first creation, choosing its start screen from the
 * start mode in the activity's nav args and from the injected FrictionlessLoginEnabled check. The
 * graph is inflated by hand so its start destination can be changed before setGraph attaches it.
 * When that check is true, the start destination also receives an isCreateAccount argument.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.feature.authentication.domain.interactor.FrictionlessLoginEnabled
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.android.ext.android.inject

/**
 * Hosts [R.navigation.authentication_options_nav], starting at the screen chosen by [StartMode].
 */
@StabilityInferred(parameters = 0)
class AuthenticationActivity : BmaAppCompatActivity() {

    /**
     * Built lazily on first read from the Bundle that the closure supplies; that first read
     * happens in onCreate.
     */
    val args: AuthenticationArgs by NavArgsLazy(
        AuthenticationArgs::class,
        AuthenticationActivitySpecialInlinedNavArgsClosure(this),
    )

    private val interactor: FrictionlessLoginEnabled by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)

        // Runs only on first creation; after a recreation the NavHostFragment restores its own
        // graph and back stack, and calling setGraph again would replace them.
        if (savedInstanceState == null) {
            val navController = (supportFragmentManager.findFragmentById(R.id.authenticationHostFragment) as NavHostFragment).navController
            val navGraph = navController.navInflater.inflate(R.navigation.authentication_options_nav)
            val mode = args.startMode
            navGraph.setStartDestination(
                when (mode) {
                    StartMode.LOGIN -> R.id.loginFragment
                    // Example: CREATE_ACCOUNT with the check true still starts on loginFragment,
                    // and only with the check false does it open createAccountLandingFragment.
                    StartMode.CREATE_ACCOUNT ->
                        if (interactor.invoke()) {
                            R.id.loginFragment
                        } else {
                            R.id.createAccountLandingFragment
                        }
                }
            )
            // When the interactor is enabled, the graph receives whether it was opened for account creation.
            navController.setGraph(
                navGraph,
                if (interactor.invoke()) {
                    // Example: LOGIN gives isCreateAccount=false and CREATE_ACCOUNT gives true, so
                    // the login screen can tell the two modes apart.
                    bundleOf("isCreateAccount" to (mode == StartMode.CREATE_ACCOUNT))
                } else {
                    bundleOf()
                },
            )
        }
    }

    /**
     * Which screen the authentication flow starts on (login vs. create account).
     */
    @Keep
    enum class StartMode { LOGIN, CREATE_ACCOUNT }

    companion object
}
