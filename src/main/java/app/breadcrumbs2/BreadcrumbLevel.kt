package app.breadcrumbs2

@JvmInline
value class BreadcrumbLevel(val value: String)
