package app.breadcrumbs2

/**
 * Represents an error breadcrumb.
 *
 * @property throwable An optional throwable associated with the error.
 * @property message Error message.
 * @property tag Logging tag.
 */
@ConsistentCopyVisibility
data class BreadcrumbError internal constructor(
    val throwable: Throwable?,
    val message: String,
    override val tag: String,
) : BaseBreadcrumb()
