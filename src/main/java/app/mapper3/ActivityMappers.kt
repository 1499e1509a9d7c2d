/*
 * Maps an ActivityVideo into a VideoEntity, copying id, title, duration, thumbnail URL and
 * instructor and filling every other field with zero, empty strings or the current time.
 */
package app.mapper3

import model.ActivityVideo
import java.util.Date
import video.Category
import video.Difficulty
import video.VideoEntity

/**
 * The video's name becomes the category name, and created and lastModified both take the moment of
 * mapping.
 */
fun ActivityVideo.toActivityItem(): VideoEntity =
    VideoEntity(
        id = this.id,
        studioId = 0,
        title = this.title,
        description = "",
        created = Date(),
        lastModified = Date(),
        popularity = 0,
        durationSeconds = this.durationSeconds,
        playbackUrl = "",
        thumbnailUrl = this.thumbnailUrl,
        rotation = "",
        width = 0,
        height = 0,
        aspectRatio = 0f,
        instructor = this.instructor,
        category = Category.NamedCategory("", this.name, ""),
        difficulty = Difficulty.fromId(this.difficulty, this.difficulty)
    )
