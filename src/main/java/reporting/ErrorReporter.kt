package reporting

import logging.AppLogger

/** Reports an error the user met (to the app's log; the crash reporter records non-fatal errors there too). */
object ErrorReporter {
    fun report(message: String) {
        AppLogger.error("Reported error: $message")
    }
}
