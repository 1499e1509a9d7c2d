package pricing

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.time.getShortTime
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The class a booking screen is about, in [view] (the schedule row's views): its time, name, the instructor (a
 * substitute in red when the location says so) and the spaces left, as the studio's settings show them.
 */
class PriceHelper(private val view: View) {

    fun bindPrice(item: ClassTypeObject?, settings: GymSettings, subsInRed: Boolean) {
        item ?: return
        view.findViewById<TextView>(R.id.class_time)?.text = if (item.isClassTimeTBD) {
            view.context.getString(R.string.enrollment_time_tbd)
        } else {
            listOfNotNull(item.startDateTime, item.endDateTime).joinToString(" - ") { getShortTime().format(it) }
        }
        view.findViewById<TextView>(R.id.class_name)?.text = item.name
        view.findViewById<TextView>(R.id.class_staff)?.apply {
            visibility = if (settings.instructorNameAvailable != false && item.staff != null) View.VISIBLE else View.GONE
            text = item.staff?.name
            setTextColor(if (subsInRed && item.isSubstitute) Color.RED else ContextCompat.getColor(view.context, R.color.menuPrimaryText))
        }
        view.findViewById<TextView>(R.id.class_spaces)?.apply {
            val left = item.capacity - item.numberRegistered
            visibility = if (settings.spaceInClassAvailable == true && item.capacity > 0) View.VISIBLE else View.GONE
            text = view.context.resources.getQuantityString(R.plurals.class_spaces_left, left, left)
        }
    }
}
