package app.breadcrumbs2

/**
 * Represents a log breadcrumb.
 *
 * @property message Log message.
 * @property attributes Additional attributes for the log.
 * @property tag Logging tag.
 */
@ConsistentCopyVisibility
data class BreadcrumbLog internal constructor(
    val message: String,
    val attributes: Map<String, Any>,
    override val tag: String = BreadcrumbLog::class.java.simpleName,
) : BaseBreadcrumb()
