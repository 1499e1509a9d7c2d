package com.weldaza.fma.core.functional

import android.widget.Filter

/**
 * A filter of an [AutoCompleteAdapter]'s items ([getOriginalValues]): [filter] scores them against what was typed,
 * and [onFilterResults] takes those kept. [asFilter] is the adapter's [Filter] that runs it.
 */
abstract class FilterBase<T>(
    protected val getOriginalValues: () -> List<AutoCompleteAdapter.Item<T>>,
    private val onFilterResults: (List<FilterResult<T>>) -> Unit,
) {

    /** An item kept, with the score of each of its texts; [score] is the best. */
    class FilterResult<T>(val item: AutoCompleteAdapter.Item<T>, val itemMatchScores: Map<String, Double>) {
        val score: Double get() = itemMatchScores.values.maxOrNull() ?: 0.0
    }

    abstract fun filter(constraint: CharSequence): List<FilterResult<T>>

    /** Filters off the main thread, and hands the results on on it. */
    fun asFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = this@FilterBase.filter(constraint ?: "")
            return FilterResults().apply {
                values = results
                count = results.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            onFilterResults(results?.values as? List<FilterResult<T>> ?: emptyList())
        }
    }
}
