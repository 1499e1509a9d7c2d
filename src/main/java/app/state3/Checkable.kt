/*
 * Contract for items that can be set and queried as checked.
 */
package app.state3

interface Checkable {
    fun setChecked(checked: Boolean)
    fun isChecked(): Boolean
}
