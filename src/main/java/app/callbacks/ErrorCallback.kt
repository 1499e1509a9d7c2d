package app.callbacks

/**
 * Used to signal that an action either succeeded or failed with an error.
 */
interface ErrorCallback {
    fun onSuccess()
    fun onError(exception: Exception)
}
