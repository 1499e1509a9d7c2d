/*
 * Defines a closed set of breadcrumb keys, each a singleton object fixing one raw string, plus
 * CustomKey for any other string. CustomKey is not a data class, so two CustomKeys with the same
 * name are not equal; compare their raw values instead.
 */
package app.breadcrumbs2

/**
 * Known [BreadcrumbKey] [raw] keys.
 */
sealed class BreadcrumbKey(val raw: String) {
    object ActionKey : BreadcrumbKey("action")

    object BreadcrumbTypeKey : BreadcrumbKey("breadcrumbType")

    object FeatureKey : BreadcrumbKey("feature")

    object RegionKey : BreadcrumbKey("region")

    object ScreenKey : BreadcrumbKey("screen")

    object StatusKey : BreadcrumbKey("status")

    object ViewKey : BreadcrumbKey("view")

    object BookabilityStatusKey : BreadcrumbKey("bookabilityStatus")

    object ErrorCodeKey : BreadcrumbKey("errorCode")

    object ErrorMessageKey : BreadcrumbKey("errorMessage")

    object IsLivestreamKey : BreadcrumbKey("isLivestream")

    object IsSyreNixKey : BreadcrumbKey("isSyreNix")

    object IsSingleDayEnrollmentKey : BreadcrumbKey("isSingleDayEnrollment")

    object ValueKey : BreadcrumbKey("value")

    object VideoIdKey : BreadcrumbKey("videoId")

    /**
     * Custom keys.
     */
    class CustomKey(private val name: String) : BreadcrumbKey(name)
}
