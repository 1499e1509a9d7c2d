/*
 * Stand-in for the maker's video library domain (package `video`), which cannot be had: a video category; "any" and
 * "unknown" are the categories of a request for all videos and of a video whose category is not known.
 */
package video

sealed class Category {
    abstract val id: String
    abstract val name: String

    data class NamedCategory(override val id: String, override val name: String, val description: String) : Category()

    class UnknownCategory private constructor() : Category() {
        override val id = ""
        override val name = ""

        companion object {
            val Instance = UnknownCategory()
        }
    }

    class AnyCategory private constructor() : Category() {
        override val id = "*"
        override val name = ""

        companion object {
            val Instance = AnyCategory()
        }
    }
}
