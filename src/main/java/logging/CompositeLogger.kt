/*
 * Passes each log only to the loggers that accept it, and counts as loggable when at least one of
 * them does.
 */
package logging

/**
 * Allows for logging to multiple sources
 */
public open class CompositeLogger(vararg loggers: Logger) :
    Logger {

    /**
     * Protected and mutable so subclasses can change the set of loggers after construction.
     */
    protected val loggers: MutableList<Logger> = mutableListOf()

    init {
        this.loggers.addAll(loggers)
    }

    override fun isLoggable(log: Loggable): Boolean = loggers.any {
        it.isLoggable(
            log
        )
    }

    override fun log(log: Loggable) {
        loggers.filter { it.isLoggable(log) }.forEach { it.log(log) }
    }
}
