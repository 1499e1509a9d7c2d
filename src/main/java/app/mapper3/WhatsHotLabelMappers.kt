/*
 * Turns a WhatsHotLabel into the text shown for it: built-in kinds use localized string resources
 * from the given Context, while Custom labels show their own title unchanged.
 */
package app.mapper3

import android.content.Context
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.infinitefitnesspeninsula.R

fun WhatsHotLabel.toDisplayString(context: Context): String {
    return when (this) {
        is WhatsHotLabel.Updates -> context.getString(R.string.updates)
        is WhatsHotLabel.Promotions -> context.getString(R.string.promotions)
        is WhatsHotLabel.News -> context.getString(R.string.news)
        is WhatsHotLabel.Stories -> context.getString(R.string.stories)
        is WhatsHotLabel.WorkoutOfTheDay -> context.getString(R.string.workout_of_the_day)
        is WhatsHotLabel.Custom -> this.title
    }
}
