/*
 * Gives items a natural ordering by deprecation level first, then by whether they are public API.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class PrioritizedItem : Comparable<PrioritizedItem> {

    abstract val isPublicApi: Boolean
    abstract val deprecationLevel: DeprecationLevelValue

    override fun compareTo(other: PrioritizedItem): Int {
        var result = deprecationLevel.compareTo(other.deprecationLevel)
        // When levels tie, public items sort before non-public ones, and two items that match on
        // both stay equal.
        if (result == 0 && !isPublicApi && other.isPublicApi) result = 1
        if (result == 0 && isPublicApi && !other.isPublicApi) result = -1
        return result
    }
}
