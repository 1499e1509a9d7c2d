/*
 * Wraps a custom attribute name string in its own type, so it cannot be mixed up with other
 * strings.
 */
package app.breadcrumbs2

@JvmInline
value class CustomAttributeName(val value: String)
