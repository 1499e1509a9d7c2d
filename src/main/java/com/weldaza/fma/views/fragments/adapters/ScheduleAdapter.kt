package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.time.getDayHeaderFormatter
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Staff
import com.weldaza.infinitefitnesspeninsula.R
import java.time.ZonedDateTime

/**
 * The classes (or enrollment days) of a schedule, under a header for each day, narrowed to the chosen staff.
 */
abstract class ScheduleAdapter(protected val context: Context?) : ServicesAdapterBase<RecyclerView.ViewHolder>() {
    protected val items = ArrayList<ClassTypeObject>()
    private val dayHeaders = ArrayList<String>()
    private var staff: List<Staff>? = null
    private var rows: List<Any> = emptyList()

    /** Shows only the classes of [staff] (all classes when it is null or empty). */
    fun setStaff(staff: List<Staff>?) {
        this.staff = staff
        rebuild()
    }

    /** The row of the first class that has not started yet (0 when there is none). */
    val scrollPosition: Int
        get() = rows.indexOfFirst { it is ClassTypeObject && it.startDateTime?.isAfter(ZonedDateTime.now()) == true }
            .coerceAtLeast(0)

    fun clear() {
        items.clear()
        dayHeaders.clear()
        rebuild()
    }

    /** The days the list shows, in order, even those with no class; days already shown stay once. */
    fun setDayHeaders(headers: Array<String?>) {
        headers.filterNotNull().filterNot(dayHeaders::contains).forEach(dayHeaders::add)
        rebuild()
    }

    /** Adds [newItems] (those not listed yet); with [append] false, they replace the list. */
    fun addItems(newItems: List<ClassTypeObject>, append: Boolean) {
        if (!append) items.clear()
        newItems.filterNot { n -> items.any { it.id == n.id && it.dateString == n.dateString } }.forEach(items::add)
        rebuild()
    }

    /** The last class of the list, where the next page starts. */
    fun getSelectedItem(): ClassTypeObject? = items.lastOrNull()

    private fun rebuild() {
        val shown = items.filter { item -> staff.isNullOrEmpty() || staff!!.any { it.id == item.staff?.id } }
        // The days given, then (under their own header) the days of classes past the last day given
        val days = dayHeaders + shown.mapNotNull(::header).distinct().filterNot(dayHeaders::contains)
        rows = days.flatMap { day -> listOf<Any>(day) + shown.filter { header(it) == day } }
        notifyDataSetChanged()
    }

    private fun header(item: ClassTypeObject): String? = item.startDateTime?.let { getDayHeaderFormatter().format(it) }

    override fun getItemCount(): Int = rows.size + if (isLoading) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position >= rows.size -> R.layout.list_item_loading
        rows[position] is String -> R.layout.list_item_day_header
        else -> R.layout.list_item_schedule_class
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows.getOrNull(position)) {
            is String -> (holder.itemView as TextView).text = row
            is ClassTypeObject -> {
                bindClass(holder.itemView, row)
                holder.itemView.setOnClickListener { itemClickListener?.onItemClicked(row) }
            }
        }
    }

    /** Shows [item] in its row. */
    protected abstract fun bindClass(view: View, item: ClassTypeObject)
}
