/*
 * Shows session types in a RecyclerView, one row each, plus a trailing loading row while the base
 * class's loading flag is on. The view type is the layout id, so onCreateViewHolder inflates
 * whatever getItemViewType named. Rows are filled only for real items, and a tap passes the item
 * to the listener's onItemClicked.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.model.SessionType
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The session types of the appointments page: name and description (at most [descriptionLines] lines, the whole
 * description when 0); a tap hands the session type to the [itemClickListener].
 */
class SessionTypesAdapter(
    context: Context?,
    items: List<SessionType>,
    private val descriptionLines: Int,
) : ServicesAdapterBase<RecyclerView.ViewHolder>() {
    /**
     * Copies the list given, so clear and addItems change only this adapter's copy.
     */
    private val items = ArrayList(items)

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends without checking for duplicates; an item passed twice gets two rows.
     */
    fun addItems(newItems: List<SessionType>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + if (isLoading) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= items.size) R.layout.list_item_loading else R.layout.list_item_session_type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has no item, so it gets no text and no click listener.
        val item = items.getOrNull(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.session_type_name)!!.text = item.name
        holder.itemView.findViewById<TextView>(R.id.session_type_description)!!.apply {
            text = item.description
            visibility = if (item.description.isNullOrBlank()) View.GONE else View.VISIBLE
            // With descriptionLines 0 the layout's own line limit stays.
            if (descriptionLines > 0) maxLines = descriptionLines
        }
        holder.itemView.setOnClickListener { itemClickListener?.onItemClicked(item) }
    }
}
