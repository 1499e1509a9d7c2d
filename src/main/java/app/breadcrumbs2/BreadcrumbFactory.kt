package app.breadcrumbs2

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

/**
 * Builds [BreadcrumbLog]s from the typed parts of a breadcrumb. A breadcrumb happens on the screen [screenId] (sent as
 * its region, when known) and carries [data] as further attributes (null values left out).
 */
object BreadcrumbFactory {
    /**
     * A [type] breadcrumb named [name]: [action] of the feature [screenName] that ended in [status].
     */
    fun create(
        name: BreadcrumbName,
        type: BreadcrumbType,
        screenId: BreadcrumbLevel?,
        screenName: BreadcrumbId,
        action: BreadcrumbAction,
        status: BreadcrumbStatus,
        data: Map<BreadcrumbKey, Any?> = emptyMap(),
    ): BreadcrumbLog = log(
        "${name.value}: ${status.value}", type, screenId, data,
        BreadcrumbKey.FeatureKey to screenName.value,
        BreadcrumbKey.ActionKey to action.value,
        BreadcrumbKey.StatusKey to status.value,
    )

    /** An error of the feature [screenName], named [name] (its message and code in [data]). */
    fun error(
        name: BreadcrumbName,
        type: BreadcrumbType,
        screenId: BreadcrumbLevel?,
        screenName: BreadcrumbId,
        data: Map<BreadcrumbKey, Any?> = emptyMap(),
    ): BreadcrumbLog = log(name.value, type, screenId, data, BreadcrumbKey.FeatureKey to screenName.value)

    /** The user's [action] on the [view] of the screen. */
    fun interaction(
        name: BreadcrumbName,
        type: BreadcrumbType,
        screenId: BreadcrumbLevel?,
        action: BreadcrumbAction,
        view: BreadcrumbMessage,
        data: Map<BreadcrumbKey, Any?> = emptyMap(),
    ): BreadcrumbLog = log(
        "${name.value}: ${action.value}", type, screenId, data,
        BreadcrumbKey.ActionKey to action.value,
        BreadcrumbKey.ViewKey to view.value,
    )

    /** The user saw [screen]. */
    fun screenView(
        name: BreadcrumbName,
        type: BreadcrumbType,
        screenId: BreadcrumbLevel?,
        screen: BreadcrumbScreen,
        data: Map<BreadcrumbKey, Any?> = emptyMap(),
    ): BreadcrumbLog = log(name.value, type, screenId, data, BreadcrumbKey.ScreenKey to screen.value)

    private fun log(
        message: String,
        type: BreadcrumbType,
        screenId: BreadcrumbLevel?,
        data: Map<BreadcrumbKey, Any?>,
        vararg parts: Pair<BreadcrumbKey, String>,
    ): BreadcrumbLog {
        val attributes = mutableMapOf<String, Any>(BreadcrumbKey.BreadcrumbTypeKey.raw to type.value)
        parts.forEach { (key, value) -> attributes[key.raw] = value }
        screenId?.let { attributes[BreadcrumbKey.RegionKey.raw] = it.value }
        data.forEach { (key, value) -> value?.let { attributes[key.raw] = it } }
        return BreadcrumbLog(message, attributes)
    }
}
