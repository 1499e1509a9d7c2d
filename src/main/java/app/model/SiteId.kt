package app.model

/**
 * The id of a Mindbody site (a studio's business account).
 */
data class SiteId(val value: String) {
    override fun toString(): String = value
}
