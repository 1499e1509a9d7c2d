/*
 * Writes formatted messages to Logcat under a fixed tag per instance. The companion is itself an
 * instance tagged BMA, and tag makes a fresh logger for any other tag. log and info both write at
 * info level.
 */
package logging

import android.util.Log

/**
 * The app's debug log, written to Logcat: `AppLogger.log(..)` under the app's tag, `AppLogger.tag(t).log(..)` under
 * another.
 */
open class AppLogger(private val tag: String) {
    fun log(message: String, vararg args: Any?) {
        Log.i(tag, text(message, args))
    }

    fun debug(message: String, vararg args: Any?) {
        Log.d(tag, text(message, args))
    }

    fun info(message: String, vararg args: Any?) {
        Log.i(tag, text(message, args))
    }

    fun warn(message: String) {
        Log.w(tag, message)
    }

    fun warn(message: String, vararg args: Any?) {
        Log.w(tag, text(message, args))
    }

    /**
     * Formatting runs only when args are given, so a message containing a percent sign and no args
     * is logged unchanged.
     */
    private fun text(message: String, args: Array<out Any?>) = if (args.isEmpty()) message else message.format(*args)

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

        @JvmStatic
        fun d(message: String, vararg args: Any?) = debug(message, *args)

        @JvmStatic
        fun e(message: String) = error(message)

        /**
         * A throwable with no message is logged with an empty message.
         */
        @JvmStatic
        fun error(throwable: Throwable) = error(throwable, throwable.message.orEmpty())
        fun i(message: String, vararg args: Any?) = info(message, *args)
    }
}
