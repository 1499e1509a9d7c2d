package app.model

/** A way a client may have been referred to the studio. */
data class ReferralOption(val value: String) {
    override fun toString(): String = value
}
