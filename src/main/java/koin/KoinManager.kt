/*
 * Keeps one process-wide Koin application: startKoin builds and registers it under a lock, and get
 * then returns its container or fails if none started.
 */
package koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.dsl.KoinAppDeclaration

internal object KoinManager: KoinContext {
    private var _koinApplication: KoinApplication? = null

    private var _koin:Koin? = null

    private fun registerApplication(koinApplication: KoinApplication) {
        // A second start throws here, before its declaration runs, leaving the first container in
        // place.
        if (_koin != null)
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        _koinApplication = koinApplication
        _koin = koinApplication.koin
    }

    override fun get(): Koin = _koin ?: error("KoinApplication has not been started")

    override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
        // lock multi Koin
        synchronized(this) {
            val app = KoinApplication.init()
            registerApplication(app)
            appDeclaration(app)
            // Runs only after the declaration has loaded its modules.
            app.createEagerInstances()
            return app
        }
    }
}
