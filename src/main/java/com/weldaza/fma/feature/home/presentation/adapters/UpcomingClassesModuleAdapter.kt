/*
 * Lists upcoming classes in a RecyclerView. Rows are diffed by item equality. Each row shows the
 * class name, its timing and the staff name, and a tap navigates to class details through the
 * NavController found from the row's view.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import analytics.ScreenNames
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.ClassTiming
import app.model.HomeModuleItem
import app.time.getShortTime
import app.time.getShortWeekdayDate
import com.weldaza.fma.feature.common.widget.recyclerview.DefaultDiffCallback
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.infinitefitnesspeninsula.R

/** The classes of the upcoming-classes card; a class opens its details. */
class UpcomingClassesModuleAdapter(
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<HomeModuleItem.UpcomingClass, UpcomingClassesModuleAdapter.ClassViewHolder>(DefaultDiffCallback()) {

    /**
     * Looks up its three text views once, when the holder is created; requireViewById throws if
     * the inflated layout lacks one.
     */
    class ClassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val className: TextView = view.requireViewById<TextView>(R.id.className)
        val classTime: TextView = view.requireViewById<TextView>(R.id.classTime)
        val staffName: TextView = view.requireViewById<TextView>(R.id.staffName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClassViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_upcoming_class, parent, false))

    override fun onBindViewHolder(holder: ClassViewHolder, position: Int) {
        val item = getItem(position)
        holder.className.text = item.name
        // A scheduled class shows its start as a short weekday date and a short time joined by " ·
        // ". An unscheduled class shows only its start date.
        holder.classTime.text = when (val timing = item.dateTime) {
            is ClassTiming.Scheduled -> "${timing.startTime.format(getShortWeekdayDate())} · ${timing.startTime.format(getShortTime())}"
            is ClassTiming.Unscheduled -> timing.startDate.format(getShortWeekdayDate())
        }
        holder.staffName.text = item.staffName
        // The listener is replaced on every bind, so a recycled row opens the class it now shows.
        holder.itemView.setOnClickListener { view ->
            view.findNavController().navigate(HomeDirections.classDetails(item.id, item.siteId, ScreenNames.home.value, false))
        }
    }
}
