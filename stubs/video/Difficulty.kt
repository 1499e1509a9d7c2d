/*
 * Stand-in for the maker's video library domain (package `video`), which cannot be had: the difficulty of a video.
 */
package video

sealed class Difficulty {
    abstract val id: String
    abstract val name: String

    data class NamedDifficulty(override val id: String, override val name: String) : Difficulty()

    class UnknownDifficulty private constructor() : Difficulty() {
        override val id = ""
        override val name = ""

        companion object {
            val Instance = UnknownDifficulty()
        }
    }

    companion object {
        fun create(id: String, name: String): Difficulty = NamedDifficulty(id, name)

        fun fromId(id: String?, name: String?): Difficulty =
            if (id.isNullOrEmpty()) UnknownDifficulty.Instance else NamedDifficulty(id, name ?: id)
    }
}
