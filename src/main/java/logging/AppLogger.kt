package logging

import android.util.Log

/**
 * The app's debug log, written to Logcat: `AppLogger.log(..)` under the app's tag, `AppLogger.tag(t).log(..)` under
 * another.
 */
open class AppLogger(private val tag: String) {
    fun log(message: String) {
        Log.i(tag, message)
    }

    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }

    fun error(throwable: Throwable?, message: String) {
        Log.e(tag, message, throwable)
    }

    companion object : AppLogger("BMA") {
        val instance: AppLogger
            get() = this


        fun tag(tag: String): AppLogger = AppLogger(tag)
    }
}
