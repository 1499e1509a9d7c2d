/*
 * Wraps a cached difficulty's id and name as a Difficulty.
 */
package app.video.mapping

import app.cache.entities.CachedDifficulty
import video.Difficulty

internal fun CachedDifficulty.toSummary(): Difficulty =
    Difficulty.create(id, name)
