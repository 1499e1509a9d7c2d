package com.weldaza.fma.feature.common.paging

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.paging.DataSource
import androidx.paging.PagedList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The paged lists of [dataSourceFactory] as a flow (as LivePagedListBuilder makes them a LiveData): a new list, from
 * where the last one was read, each time its data source is invalidated. Pages load on the IO executor.
 */
class FlowPagedListBuilder<Key : Any, Value : Any>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config,
    private val initialLoadKey: Key? = null,
    private val boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
) {
    /**
     * lastKey is read as Key, the key type of the factory's data sources; that cast is what the
     * suppression covers.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): Flow<PagedList<Value>> = callbackFlow {
        val fetchExecutor = ArchTaskExecutor.getIOThreadExecutor()
        var current: PagedList<Value>? = null
        var source: DataSource<Key, Value>? = null
        var onInvalidated: DataSource.InvalidatedCallback? = null
        var closed = false

        // one list at a time, each from a data source still valid when it is sent
        fun next(key: Key?): Unit = synchronized(this@FlowPagedListBuilder) {
            // Once the collector has gone, a late invalidation makes no new list.
            if (closed) return@synchronized
            var list: PagedList<Value>
            // A source invalidated while its list is built leaves the list detached, so another
            // source is made and the list is built again until one stays attached.
            do {
                val dataSource = dataSourceFactory.create()
                // An invalidated source makes the next list on the IO executor, starting at the
                // key where the current list was last read.
                val callback = DataSource.InvalidatedCallback { fetchExecutor.execute { next(current?.lastKey as Key?) } }
                dataSource.addInvalidatedCallback(callback)
                source = dataSource
                onInvalidated = callback
                list = PagedList.Builder(dataSource, config)
                    .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
                    .setFetchExecutor(fetchExecutor)
                    .setBoundaryCallback(boundaryCallback)
                    .setInitialKey(key)
                    .build()
            } while (list.isDetached)
            current = list
            // trySend never suspends, so the lock is not held across a wait for the collector.
            trySend(list)
        }

        // The first list is built on the IO executor as well, never on the collecting thread.
        fetchExecutor.execute { next(initialLoadKey) }
        awaitClose {
            synchronized(this@FlowPagedListBuilder) {
                closed = true
                // Only the newest source's callback is removed.
                onInvalidated?.let { source?.removeInvalidatedCallback(it) }
            }
        }
    }
}
