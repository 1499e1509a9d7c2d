/*
 * Wraps a Long user identifier so it can be parcelled and converted to and from strings and
 * numbers.
 */
package app.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserId(val value: Long) : Parcelable {
    fun asString(): String = value.toString()
    /**
     * Truncates values outside the Int range, so large ids will not round-trip through fromInt.
     */
    fun toInt(): Int = value.toInt()

    override fun toString(): String = asString()

    companion object {

        // One shared instance is returned by zero and orZero rather than a new object on each
        // call.
        private val ZERO: UserId = UserId(0L)

        // Throws NumberFormatException for input that is not a plain Long, such as "" or "12a".
        fun fromString(value: String): UserId = UserId(value.toLong())

        fun fromLong(value: Long): UserId = UserId(value)

        fun fromInt(value: Int): UserId = UserId(value.toLong())

        fun zero(): UserId = ZERO

        fun orZero(userId: UserId?): UserId = userId ?: zero()
    }
}
