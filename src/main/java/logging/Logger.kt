package logging

/**
 * Provides a means of logging messages.
 */
public interface Logger {
    /**
     * Indicates whether a given message can be logged by this logger.
     */
    public fun isLoggable(log: Loggable): Boolean

    /**
     * Logs a loggable message.
     */
    public fun log(log: Loggable)
}
