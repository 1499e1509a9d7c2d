package app.repository

import android.content.Context
import app.core.ConnectivityChecker

/** The app's view of the device: whether it can reach the network. */
class ApplicationState(private val context: Context) {
    /**
     * Connectivity is checked again on every call, never cached.
     */
    fun isConnected(): Boolean = ConnectivityChecker.isNetworkAvailable(context)
}
