/*
 * Wraps a breadcrumb source string in its own type, so it cannot be mixed up with other strings.
 */
package app.breadcrumbs2

@JvmInline
value class BreadcrumbSource(val value: String)
