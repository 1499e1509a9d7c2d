/*
 * Holds one error entry made of a message, an optional exception and a tag, all writable only from
 * inside the class. Equality and hashing use all three values, so distinct objects with equal
 * contents match.
 */
package app.logging

class ErrorLog protected constructor() : LogEntry() {
    lateinit var message: String
        private set

    var exception: java.lang.Exception? = null
        private set

    override lateinit var tag: String
        private set

    /**
     * A null exception adds 0, and reading message or tag before either is set throws, as lateinit
     * requires.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (exception?.hashCode() ?: 0)
        result = 31 * result + tag.hashCode()

        return result
    }

    override fun toString(): String {
        return "ErrorLog(message=$message, exception=$exception, tag=$tag)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorLog) return false

        if (message != other.message) return false
        if (exception != other.exception) return false
        if (tag != other.tag) return false

        return true
    }

    companion object
}
