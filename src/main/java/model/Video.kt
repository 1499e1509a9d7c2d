package model

import androidx.paging.PagedList
import video.Category
import video.VideoEntity

/** A category with the paged list of its videos. */
data class Video(
    val series: Category,
    val list: PagedList<VideoEntity>,
)
