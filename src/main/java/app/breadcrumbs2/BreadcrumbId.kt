package app.breadcrumbs2

@JvmInline
value class BreadcrumbId(val value: String)
