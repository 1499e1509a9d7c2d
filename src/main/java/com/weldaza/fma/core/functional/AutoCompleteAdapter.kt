package com.weldaza.fma.core.functional

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import similarity.SimilarityMatcher
import java.util.Locale

/**
 * The choices of an auto-complete field: those that [FuzzyAutoCompleteFilter] finds like what was typed (by
 * [filterSimilarityMatcher], above [filterSimilarityThreshold]). [autoFix] takes a typed text to the choice it names,
 * and hands it to [afterValidationAutoFix].
 */
class AutoCompleteAdapter<T>(
    private val inflater: LayoutInflater,
    private val layoutResource: Int,
    private val textViewResourceId: Int,
    dataList: List<T>,
    private val filterSimilarityMatcher: SimilarityMatcher,
    private val filterSimilarityThreshold: Double,
    private val afterValidationAutoFix: (T) -> Unit,
) : BaseAdapter(), Filterable {

    /** A choice and its text; [upperMatches], the texts it is matched by. */
    open class Item<T>(val value: T, val text: String) {
        val upperMatches: List<String> get() = listOf(text.uppercase(Locale.getDefault()))
    }

    /** A choice as a view state lists it. */
    class Entry<T>(value: T, text: String) : Item<T>(value, text)

    private var all: List<Item<T>> = dataList.map { Item(it, it.toString()) }
    private var shown: List<Item<T>> = all

    fun setItems(items: List<T>) {
        if (items == all.map { it.value }) return
        all = items.map { Item(it, it.toString()) }
        shown = all
        notifyDataSetChanged()
    }

    override fun getCount() = shown.size

    override fun getItem(position: Int): T = shown[position].value

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(layoutResource, parent, false)
        view.requireViewById<TextView>(textViewResourceId).text = shown[position].text
        return view
    }

    /** The choice [text] names (the same text, else the most alike above the threshold), handed on; null if none. */
    fun autoFix(text: CharSequence): T? {
        val typed = text.toString().trim()
        val match = all.firstOrNull { it.text.equals(typed, ignoreCase = true) }
            ?: all.map { it to filterSimilarityMatcher.similarity(it.text, typed) }
                .filter { it.second >= filterSimilarityThreshold }
                .maxByOrNull { it.second }?.first
        return match?.value?.also(afterValidationAutoFix)
    }

    override fun getFilter(): Filter =
        FuzzyAutoCompleteFilter(filterSimilarityMatcher, filterSimilarityThreshold, { all }) { results ->
            shown = results.map { it.item }
            notifyDataSetChanged()
        }.asFilter()
}
