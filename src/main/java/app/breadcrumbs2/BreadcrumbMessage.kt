package app.breadcrumbs2

@JvmInline
value class BreadcrumbMessage(val value: String)
