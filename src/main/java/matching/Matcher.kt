package matching

/** How alike two texts are, as a [T]. */
interface Matcher<T> {
    fun similarity(first: String, second: String): T
}
