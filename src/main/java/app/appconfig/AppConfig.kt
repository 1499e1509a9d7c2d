package app.appconfig

import com.weldaza.fma.Application
import com.weldaza.fma.BuildConfig
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The brand's configuration, from the app's resources.
 */
object AppConfig {
    fun getOwnerId(): Long = Application.instance.getString(R.string.bma_owner_id).toLong()

    fun clientName(): String = BuildConfig.APPLICATION_ID
}
