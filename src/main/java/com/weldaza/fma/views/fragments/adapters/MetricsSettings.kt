/*
 * Binds class rows of the schedule list, with optional gym settings deciding which fields show.
 * Items are added once, at construction. setGymSettings swaps the settings and rebinds every row.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.time.getShortTime
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The schedule list of classes or enrollment days as the gym's settings show them: time, name, the instructor (a
 * substitute in red when [subsInRed]) and the spaces left.
 */
class MetricsSettings(
    context: Context?,
    items: List<ClassTypeObject>,
    private var gymSettings: GymSettings?,
    private val subsInRed: Boolean,
) : ScheduleAdapter(context) {

    init {
        addItems(items, false)
    }

    fun setGymSettings(settings: GymSettings?) {
        gymSettings = settings
        notifyDataSetChanged()
    }

    override fun bindClass(view: View, item: ClassTypeObject) {
        view.findViewById<TextView>(R.id.class_time)!!.text = if (item.isClassTimeTBD) {
            view.context.getString(R.string.enrollment_time_tbd)
        } else {
            // Only the times that exist are joined, e.g. 9:00 AM - 10:00 AM, or just the start
            // time if the end is null.
            listOfNotNull(item.startDateTime, item.endDateTime).joinToString(" - ") { getShortTime().format(it) }
        }
        view.findViewById<TextView>(R.id.class_name)!!.text = item.name
        view.findViewById<TextView>(R.id.class_staff)!!.apply {
            // Null settings, or a null instructor flag, still show the staff line when there is a
            // staff member; only an explicit false hides it.
            visibility = if (gymSettings?.instructorNameAvailable != false && item.staff != null) View.VISIBLE else View.GONE
            text = item.staff?.name
            setTextColor(if (subsInRed && item.isSubstitute) Color.RED else ContextCompat.getColor(view.context, R.color.menuPrimaryText))
        }
        view.findViewById<TextView>(R.id.class_spaces)!!.apply {
            val left = item.capacity - item.numberRegistered
            // Unlike the staff line, spaces show only when the setting is explicitly true and
            // capacity is positive. For example, capacity 20 with 17 registered gives 3 left.
            visibility = if (gymSettings?.spaceInClassAvailable == true && item.capacity > 0) View.VISIBLE else View.GONE
            text = view.context.resources.getQuantityString(R.plurals.class_spaces_left, left, left)
        }
    }
}
