/*
 * Holds an optional close callback that receives a nullable value of type T.
 */
package app.keys

data class Callbacks<T : Any>(
    val onClose: ((T?) -> Unit)? = null,
)
