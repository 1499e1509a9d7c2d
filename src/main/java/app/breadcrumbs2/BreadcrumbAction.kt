package app.breadcrumbs2

@JvmInline
value class BreadcrumbAction(val value: String)
