/*
 * Pairs a studio category's converted category with its count as an AggregateVideoCategoryEntity.
 */
package app.video.mapping

import app.cache.entities.CachedStudioCategory
import video.AggregateVideoCategoryEntity

internal fun CachedStudioCategory.toStatus(): AggregateVideoCategoryEntity =
    AggregateVideoCategoryEntity(category.toProgress(), studioCategory.count)
