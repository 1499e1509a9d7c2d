package permissions

/** A permission to ask for and the rationale shown before asking. */
object MapEntries {
    fun of(permission: String, rationale: String): Pair<String, String> = permission to rationale
}
