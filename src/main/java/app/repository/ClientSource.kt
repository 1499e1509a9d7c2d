package app.repository

/**
 * Where a repository takes its data from: its cache when it holds the data ([Cache]), or the server ([Remote]).
 */
sealed class ClientSource {
    object Cache : ClientSource()

    object Remote : ClientSource()

    /** The server, keeping the cache as it is when [skipCache]. */
    data class NetworkWithSkipCache(val skipCache: Boolean) : ClientSource()
}
