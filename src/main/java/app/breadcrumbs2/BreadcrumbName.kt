package app.breadcrumbs2

@JvmInline
value class BreadcrumbName(val value: String)
