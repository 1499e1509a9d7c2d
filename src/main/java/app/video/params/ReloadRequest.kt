package app.video.params

/**
 * This class is responsible for holding the category whose videos are reloaded
 */
data class ReloadRequest(
    val categoryId: String
)
