package app.repository

/**
 * Where a repository takes its data from: its cache when it holds the data ([Cache]), or the server ([Remote]);
 * [Refresh] asks the server again, and keeps the answer unless [Refresh.skipCache].
 */
sealed class ClientSource {
    object Cache : ClientSource()

    object Remote : ClientSource()

    data class Refresh(val skipCache: Boolean = false) : ClientSource()
}
