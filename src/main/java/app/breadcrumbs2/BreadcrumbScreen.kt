package app.breadcrumbs2

@JvmInline
value class BreadcrumbScreen(val value: String)
