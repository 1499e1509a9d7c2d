package app.model

/** A choice of an auto-complete field (a province, say): shown by [name]. */
data class AutoCompleteItem(val id: Int, val name: String, val code: String? = null) {
    /** What a profile keeps: the code, else the name. */
    val value: String get() = code ?: name

    override fun toString(): String = name
}
