package com.weldaza.fma.views.fragments.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of the legacy schedule screens: tells its [itemClickListener] which item was tapped, and shows a
 * loading row at its end while more items load.
 */
abstract class ServicesAdapterBase<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), LoadingAdapter {

    /** Hears taps on the list's items (as [onItemClicked], or typed as [onItemSelected]), and the search query of the screen. */
    interface ItemClickListener<T> {
        fun onItemClicked(item: Any) {}

        fun handleQuery(query: String): Boolean = false

        fun onItemSelected(item: T?) {}

        fun isHeaderClickable(headerText: String): Boolean = false
    }

    var itemClickListener: ItemClickListener<*>? = null

    protected var isLoading = false
        private set

    override fun setLoading(loading: Boolean) {
        if (isLoading != loading) {
            isLoading = loading
            notifyDataSetChanged()
        }
    }
}
