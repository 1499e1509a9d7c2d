/*
 * RecyclerView adapter that shows Location3 rows with a title, subtitle and checkbox, and reports
 * checkbox toggles and row taps to an optional ItemListener. replaceItems swaps in a whole list
 * and rebinds every row. onBindViewHolder fills a row through the holder's bind, keeping isBinding
 * raised meanwhile so that onCheckedChanged drops checkbox changes made by binding rather than by
 * the user.
 */
package com.weldaza.fma.feature.location

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import binding.ScheduleSource
import app.model.Location3
import com.weldaza.fma.feature.common.view.setDebouncedClickListener as setItemClickAction
import com.weldaza.fma.util.CheckboxBackgrounds
import com.weldaza.infinitefitnesspeninsula.R

class QuickPickerItemArrayAdapter(itemListener: ItemListener?) :
    RecyclerView.Adapter<QuickPickerItemArrayAdapter.QuickPickerItemViewHolder>() {
    private val items: MutableList<Location3> = ArrayList()
    private val itemListener: ItemListener?

    // Set while a row is being bound so that programmatic checkbox changes are not reported
    private var isBinding = false

    interface ItemListener {
        fun onItemChecked(adapter: QuickPickerItemArrayAdapter?, position: Int, isChecked: Boolean)
        fun onItemSelected(selectedItem: Location3?)
    }

    inner class QuickPickerItemViewHolder(private val binding: ScheduleSource) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Location3) {
            this.binding.titleText.text = item.title
            this.binding.subtitleText.text = item.subtitle
            // On a recycled row the listener set by the previous bind is still attached, so this
            // assignment can fire it. The isBinding flag keeps that from reaching itemListener.
            this.binding.checkbox.isChecked = item.isSelected
            val themeWrapper = ContextThemeWrapper(
                itemView.context,
                R.style.QuickPickerCheckboxStarsSelected
            )
            this.binding.checkbox.background = CheckboxBackgrounds.create(themeWrapper)
            this.binding.checkbox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                this@QuickPickerItemArrayAdapter.onCheckedChanged(
                    this@QuickPickerItemArrayAdapter, this, buttonView, isChecked
                )
            }
            // A row tap passes the bound item itself, while a checkbox toggle passes only a
            // position.
            itemView.setItemClickAction { itemListener?.onItemSelected(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickPickerItemViewHolder {
        val binding = ScheduleSource.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuickPickerItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuickPickerItemViewHolder, position: Int) {
        this.isBinding = true
        holder.bind(getItem(position))
        this.isBinding = false
    }

    fun getItem(position: Int): Location3 {
        return items[position]
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list do not
     * show until the next call.
     */
    fun replaceItems(items: List<Location3>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun onCheckedChanged(
        adapter: QuickPickerItemArrayAdapter,
        holder: QuickPickerItemViewHolder,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        // Toggles are reported only outside binding and only when a listener was given.
        if (!this@QuickPickerItemArrayAdapter.isBinding && this@QuickPickerItemArrayAdapter.itemListener != null) {
            this@QuickPickerItemArrayAdapter.itemListener.onItemChecked(
                adapter,
                holder.layoutPosition,
                isChecked
            )
        }
    }

    init {
        this.itemListener = itemListener
    }
}
