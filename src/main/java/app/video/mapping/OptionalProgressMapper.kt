/*
 * Maps a possibly absent cached category to Category, using the shared UnknownCategory instance
 * when it is null.
 */
package app.video.mapping

import app.cache.entities.CachedCategory
import video.Category

internal fun CachedCategory?.toProgress(): Category =
    if (this != null)
        Category.NamedCategory(this.id, this.name, this.description)
    else
        Category.UnknownCategory.Instance
