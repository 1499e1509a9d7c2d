/*
 * Chooses the display title for a booking tab: the tab's own title wins when non-null, otherwise a
 * per-subtype string resource is used.
 */
package app.booking2

import android.content.Context
import app.model.TabItem
import com.weldaza.infinitefitnesspeninsula.R

/**
 * This when has no else, so TabItem must be sealed, and a new subtype fails to compile until it
 * gets a branch here.
 */
fun getTabTitle(tab: TabItem, context: Context): String = when (tab) {
    is TabItem.Appointments -> tab.title ?: context.getString(R.string.tab_appointments)
    is TabItem.Classes -> tab.title ?: context.getString(R.string.tab_classes)
    is TabItem.Enrollments -> tab.title ?: context.getString(R.string.tab_enrollments)
    is TabItem.Courses -> tab.title ?: context.getString(R.string.tab_enrollments)
    is TabItem.Custom -> tab.title
}
