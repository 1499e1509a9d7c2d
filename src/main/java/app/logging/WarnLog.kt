/*
 * Holds one warning entry with a message and a tag, writable only inside the class, compared and
 * hashed by both values.
 */
package app.logging

class WarnLog protected constructor() : LogEntry() {
    lateinit var message: String
        private set

    override lateinit var tag: String
        private set

    /**
     * Reading message or tag before either is set throws, since both are lateinit.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + tag.hashCode()

        return result
    }

    override fun toString(): String {
        return "Warn(message=$message, tag=$tag)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarnLog) return false

        if (message != other.message) return false
        if (tag != other.tag) return false

        return true
    }

    companion object
}
