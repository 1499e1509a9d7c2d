/*
 * Adapts a fixed list of reservation cells to a ListView, one row layout per cell; rows whose cell
 * hides the arrow are disabled, so only rows offering a choice report taps.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.weldaza.fma.model.views.ReservationCellInfo
import com.weldaza.infinitefitnesspeninsula.R

/** The rows of the recurring class sign-up: title, the value chosen (read out as its description), an arrow to pick. */
class ReservationAdapter(context: Context?, private val items: List<ReservationCellInfo>) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ReservationCellInfo = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun isEnabled(position: Int): Boolean = items[position].showArrow

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is; every view in it is set again below, so nothing from its
        // previous cell remains.
        val view = convertView ?: inflater.inflate(R.layout.list_item_reservation, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.reservation_title)!!.text = item.title
        view.findViewById<TextView>(R.id.reservation_text)!!.apply {
            text = item.text
            // Screen readers read textDescription when the cell has one, otherwise the visible
            // text.
            contentDescription = item.textDescription ?: item.text
        }
        // INVISIBLE keeps the arrow's space in the row, unlike GONE.
        view.findViewById<ImageView>(R.id.reservation_arrow)!!.visibility = if (item.showArrow) View.VISIBLE else View.INVISIBLE
        return view
    }
}
