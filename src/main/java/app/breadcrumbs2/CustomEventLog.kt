package app.breadcrumbs2

/**
 * Represents a custom breadcrumb [type].
 *
 * @property type Breadcrumb type identifier.
 * @property name Optional breadcrumb name.
 * @property attributes Attributes to be sent with the breadcrumb.
 * @property tag Logging tag.
 */
@ConsistentCopyVisibility
data class CustomEventLog internal constructor(
    val type: String,
    val name: String?,
    val attributes: Map<String, Any>,
    override val tag: String = CustomEventLog::class.java.simpleName,
) : BreadcrumbEvent()
