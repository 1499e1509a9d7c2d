/*
 * Wraps a breadcrumb target string in its own type, so it cannot be mixed up with other strings.
 */
package app.breadcrumbs2

@JvmInline
value class BreadcrumbTarget(val value: String)
