package app.breadcrumbs2

@JvmInline
value class BreadcrumbId(val value: String) {
    companion object {
        /** Wraps a [value] given as a plain string (from Java or untyped code). */
        fun requireValue(value: String) = BreadcrumbId(value)
    }
}
