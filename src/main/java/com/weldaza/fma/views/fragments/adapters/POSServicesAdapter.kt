/*
 * Keeps its own mutable copy of the list and binds catalog entries to name and price rows. Each
 * value is taken from the entry's item, or else from its package. setItems and clearItems replace
 * the copy and refresh all rows. Taps go to the base class's itemClickListener. Rows that are not
 * catalog entries get only the click listener.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The pricing options of a category (or of a class, appointment or enrollment): each item or package with its price;
 * a tap is handed to the [itemClickListener].
 */
class POSServicesAdapter(
    context: Context?,
    private val purchaseActivityIntentProvider: (Context) -> Intent,
    items: List<PosListItem>,
    private val stubCreditCardText: String?,
    private val stubCreditCardImage: String?,
    private val stubDropinText: String?,
    private val stubDropinImage: String?,
    private val hasItemSelection: Boolean,
) : ServicesAdapterBase<POSServicesAdapter.Holder>() {

    /**
     * A copy, so later changes to the caller's list don't reach the adapter, and the adapter can
     * clear and refill it.
     */
    private val items = items.toMutableList()
    private var headerEnabled = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.text_name)
        val price: TextView = view.requireViewById(R.id.text_price)
    }

    fun setHeaderEnabled(enabled: Boolean) {
        headerEnabled = enabled
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<PosListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pos_service, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item is PosListItem.CatalogEntry) {
            val catalogItem = item.catalogItem.item
            // The item's name wins; the package's name is used only when the entry has no item.
            holder.name.text = catalogItem?.name ?: item.catalogItem.`package`?.name
            // The price follows the same item-then-package order and is formatted in the locale's
            // currency. With neither price present, the text is null.
            holder.price.text = (catalogItem?.price ?: item.catalogItem.`package`?.price)?.let { NumberFormat.getCurrencyInstance().format(it) }
        }
        @Suppress("UNCHECKED_CAST")
        holder.itemView.setOnClickListener { (itemClickListener as? ItemClickListener<PosListItem>)?.onItemSelected(item) }
    }
}
