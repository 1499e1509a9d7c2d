package app.repository

/**
 * Where a repository takes its data from: its cache when it holds the data ([Cache]), or the server ([Remote]).
 */
sealed class ClientSource {
    object Cache : ClientSource()

    object Remote : ClientSource()

    data class RemoteWithSkipCache(val skipCache: Boolean) : ClientSource()
}
