package com.weldaza.fma.views.fragments.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.time.DateFormatters
import com.weldaza.fma.model.Time
import java.time.LocalDateTime
import java.time.ZoneId

/** The start times a session type can be booked at, one a row. */
class TimeAdapter(activity: Activity, times: List<Time>) :
    ArrayAdapter<Time>(activity, android.R.layout.simple_list_item_1, ArrayList(times)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { view ->
            val time = LocalDateTime.ofInstant(getItem(position)!!.dateTime.toInstant(), ZoneId.systemDefault())
            (view as TextView).text = time.format(DateFormatters.shortTime)
        }
}
