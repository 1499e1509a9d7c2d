/*
 * Stand-in for the maker's video library's video category (used here under the package `video`), which cannot be had.
 * Only the members the app's code uses so far.
 */
package video

sealed class VideoCategory {
    data class Category(val id: String, val name: String, val description: String) : VideoCategory()
}
