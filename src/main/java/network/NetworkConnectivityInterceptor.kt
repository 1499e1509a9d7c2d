package network

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import okhttp3.Interceptor
import okhttp3.Response
import app.repository.ApplicationState

/**
 * An interceptor that fails the request early when there is no network connection.
 */
class NetworkConnectivityInterceptor(private val networkMonitor: ApplicationState) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkMonitor.isConnected()) {
            throw NoNetworkException("No network when fetching ${chain.request().url}")
        }

        return chain.proceed(chain.request())
    }

    companion object
}
