package logger

import android.util.Log
import app.breadcrumbs2.BreadcrumbError
import app.breadcrumbs2.BreadcrumbLog
import logging.Loggable
import logging.Logger

/**
 * Writes every [Loggable] to Logcat under its tag: breadcrumb errors as errors (with their throwable), breadcrumbs with
 * their attributes, anything else as its text.
 */
class BasicLogger : Logger {

    override fun isLoggable(log: Loggable): Boolean = true

    override fun log(log: Loggable) {
        when (log) {
            is BreadcrumbError -> Log.e(log.tag, log.message, log.throwable)
            is BreadcrumbLog -> Log.d(log.tag, "${log.message} ${log.attributes}")
            else -> Log.d(log.tag, log.toString())
        }
    }
}
