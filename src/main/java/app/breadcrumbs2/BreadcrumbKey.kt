package app.breadcrumbs2

/**
 * Known [BreadcrumbKey] [raw] keys.
 */
sealed class BreadcrumbKey(val raw: String) {
    object Action : BreadcrumbKey("action")

    object BreadcrumbType : BreadcrumbKey("breadcrumbType")

    object Feature : BreadcrumbKey("feature")

    object Region : BreadcrumbKey("region")

    object Screen : BreadcrumbKey("screen")

    object Status : BreadcrumbKey("status")

    object View : BreadcrumbKey("view")

    object BookabilityStatus : BreadcrumbKey("bookabilityStatus")

    object ErrorCode : BreadcrumbKey("errorCode")

    object ErrorMessage : BreadcrumbKey("errorMessage")

    object IsLivestream : BreadcrumbKey("isLivestream")

    object IsSyreNix : BreadcrumbKey("isSyreNix")

    object IsSingleDayEnrollment : BreadcrumbKey("isSingleDayEnrollment")

    object Value : BreadcrumbKey("value")

    object VideoId : BreadcrumbKey("videoId")

    /**
     * Custom keys.
     */
    class CustomKey(private val name: String) : BreadcrumbKey(name)
}
