/*
 * A single shared composite logger whose loggers are added or cleared at runtime.
 */
package logging

public object GlobalLogger : CompositeLogger() {
    @JvmStatic
    public fun addLogger(logger: Logger) {
        loggers.add(logger)
    }

    @JvmStatic
    public fun clearLoggers() {
        loggers.clear()
    }
}
