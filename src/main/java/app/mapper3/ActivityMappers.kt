package app.mapper3

import model.ActivityVideo
import java.util.Date
import video.VideoCategory
import video.VideoEntity

fun ActivityVideo.toActivityItem(): VideoEntity =
    VideoEntity(
        id = this.id,
        videoId = 0,
        title = this.title,
        desc = "",
        airDate = Date(),
        avalDate = Date(),
        catId = 0,
        durationSeconds = this.durationSeconds,
        difficulty = "",
        imgUrl = this.thumbnailUrl,
        instructor = "",
        length = 0,
        mediaId = 0,
        popularity = 0f,
        this.instructor,
        category = VideoCategory.Category("", this.name, ""),
        categoriesString = this.difficulty
    )
