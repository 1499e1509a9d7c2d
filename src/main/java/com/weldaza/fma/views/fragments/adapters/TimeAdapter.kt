package com.weldaza.fma.views.fragments.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.weldaza.fma.model.Time
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The legacy appointment detail's rows (date, start time, length, notes: R.array.appointment_detail_items) once the
 * start times a session type can be booked at are loaded: the detail opens the picker of those times from the start
 * time row and the notes from the notes row.
 */
class TimeAdapter(activity: Activity, times: List<Time>) :
    ArrayAdapter<Time>(activity, android.R.layout.simple_list_item_1, ArrayList(times)) {

    private val rows = activity.resources.getStringArray(R.array.appointment_detail_items)

    override fun getCount(): Int = if (super.getCount() == 0) 0 else rows.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)).also {
            (it as TextView).text = rows[position]
        }
}
