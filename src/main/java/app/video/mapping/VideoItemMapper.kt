/*
 * Turns cached videos into VideoEntity models, keeping list order. Fields are passed by position,
 * so their order must track the VideoEntity constructor; the nested category and difficulty go
 * through their own mappers.
 */
package app.video.mapping

import app.cache.entities.CachedVideo
import video.VideoEntity

internal fun List<CachedVideo>.toModels(): List<VideoEntity> =
    map { it.toModel() }

internal fun CachedVideo.toModel(): VideoEntity =
    VideoEntity(id,
        studioId,
        title,
        description,
        created,
        lastModified,
        popularity,
        durationSeconds,
        playbackUrl,
        thumbnailUrl,
        rotation,
        width,
        height,
        aspectRatio,
        instructor,
        category.toProgress(),
        difficulty.toSummary())
