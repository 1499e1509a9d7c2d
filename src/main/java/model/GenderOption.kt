package model

/** A gender a studio lets its clients choose; [value] is what the profile keeps. */
data class GenderOption(
    val id: Int,
    val code: Int,
    val value: String,
    val isActive: Boolean,
    val isSystem: Boolean,
) {
    override fun toString(): String = value
}
