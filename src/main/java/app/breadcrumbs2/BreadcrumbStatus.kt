package app.breadcrumbs2

/**
 * Outcome of a breadcrumb's action, such as `started`, `completed` or `failed` (see [ActionStatus]).
 */
@JvmInline
value class BreadcrumbStatus(val value: String) {
    companion object {
        /** Wraps a [value] given as a plain string (from Java or untyped code). */
        fun requireValue(value: String) = BreadcrumbStatus(value)
    }
}
