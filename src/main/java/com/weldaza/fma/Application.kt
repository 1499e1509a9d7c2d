/*
 * Starts the Koin graph once per process in onCreate and keeps the running application in a static
 * field for code that has no Context. The credentials manager, the buy screen's intent and the
 * selected studio are read from here.
 */
package com.weldaza.fma

import com.weldaza.fma.core.data.remote.model.Gym

import android.content.Context
import android.content.Intent
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.core.di.KoinErrorLogger
import com.weldaza.fma.core.di.createAppModules
import credentials.CredentialsManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * The app: starts the Koin graph that every screen draws on.
 */
class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts, so getAppContext works from then on; reading instance before
        // onCreate throws, since it is lateinit.
        instance = this
        startKoin {
            androidContext(this@Application)
            // Only Koin messages at error level or above reach the logger.
            logger(KoinErrorLogger(Level.ERROR))
            modules(createAppModules { emptyArray() })
        }
    }

    fun getCredentialsManager(): CredentialsManager = CredentialsManager.getInstance(this)

    /** The buy screen, where the studio's pricing options are bought. */
    val purchaseActivityIntentProvider: (Context) -> Intent = { Intent(it, BuyServicesActivity::class.java) }

    /** The studio chosen. */
    fun getCurrentGym(): Gym? = getCredentialsManager().selectedLocation

    companion object {
        @JvmStatic
        lateinit var instance: Application
            private set

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
