package logging

/**
 * Defines a message that can be logged.
 */
public interface Loggable {
    /**
     * Indicates what category this logging message fits into allowing the message to be filtered.
     * Defaults to the simple name of the implementing class.
     */
    public val tag: String
        get() = javaClass.simpleName
}
