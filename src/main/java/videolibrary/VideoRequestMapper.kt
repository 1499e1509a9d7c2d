/*
 * Maps domain request params to remote ones, turning the any-category and unknown-difficulty
 * placeholders into null ids.
 */
package videolibrary

import video.Category
import video.Difficulty

internal fun VideoRequestParams.toRemoteParams(): RemoteVideoRequestParams =
    RemoteVideoRequestParams(
        studioId = this.studioId,
        pageSize = this.pageSize,
        offset = this.offset,
        categoryId = category.categoryIdOrNull,
        difficultyId = difficulty.difficultyIdOrNull
    )

/**
 * Returns null only when the id equals the AnyCategory instance's id.
 */
private val Category.categoryIdOrNull
    get() = id.takeUnless { it == Category.AnyCategory.Instance.id }

private val Difficulty.difficultyIdOrNull
    get() = id.takeUnless { it == Difficulty.UnknownDifficulty.Instance.id }
