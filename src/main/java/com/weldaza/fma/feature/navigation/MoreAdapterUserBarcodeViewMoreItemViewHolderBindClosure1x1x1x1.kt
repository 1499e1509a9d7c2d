/*
 * Holds the adapter and an item, and on invoke forwards that item to the adapter's current
 * listener.
 */
package com.weldaza.fma.feature.navigation

import menu.MenuItem2

internal class MoreAdapterUserBarcodeViewMoreItemViewHolderBindClosure1x1x1x1(
    private val adapter: MoreAdapter,
    private val item: MenuItem2
): () -> Unit {
    override fun invoke() {
        adapter.listener?.get()?.invoke(item)
    }
}
