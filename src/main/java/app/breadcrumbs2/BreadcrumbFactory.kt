package app.breadcrumbs2

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

/**
 * Builds [BreadcrumbLog]s from the typed parts of a breadcrumb.
 */
object BreadcrumbFactory {
    /**
     * A [type] breadcrumb named [name]: [action] of [feature] that ended in [status], in [region] when known,
     * with [additionalAttributes] (null values left out).
     */
    fun create(
        name: BreadcrumbName,
        type: BreadcrumbType,
        region: BreadcrumbLevel?,
        feature: BreadcrumbId,
        action: BreadcrumbAction,
        status: BreadcrumbStatus,
        additionalAttributes: Map<BreadcrumbKey, Any?> = emptyMap(),
    ): BreadcrumbLog {
        val attributes = mutableMapOf<String, Any>(
            BreadcrumbKey.BreadcrumbTypeKey.raw to type.value,
            BreadcrumbKey.FeatureKey.raw to feature.value,
            BreadcrumbKey.ActionKey.raw to action.value,
            BreadcrumbKey.StatusKey.raw to status.value,
        )
        region?.let { attributes[BreadcrumbKey.RegionKey.raw] = it.value }
        additionalAttributes.forEach { (key, value) -> value?.let { attributes[key.raw] = it } }
        return BreadcrumbLog("${name.value}: ${status.value}", attributes)
    }
}
