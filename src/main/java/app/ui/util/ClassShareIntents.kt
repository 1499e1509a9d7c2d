/*
 * Builds the text for sharing a class and hands it to a plain-text send chooser. The string
 * resource depends on whether the class is booked and whether it has a time; a blank time picks
 * the TBD variants, which leave the time out. With INVITE_A_FRIEND on, a booked, timed class gets
 * the invite message instead. The other cases append the deep link when DEEP_LINKS_V1 is on.
 */
package app.ui.util

import android.content.Context
import android.content.Intent
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.presentation.ScheduledVisit
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.infinitefitnesspeninsula.R

// The class share message and the share sheet of ShareIntents.kt, apart from its legacy schedule shares (left out)

fun createClassShareIntent(ctx: Context, classShareView: ScheduledVisit?): Intent {
    val sb = if (classShareView != null) {
        var scheduleResId = if (classShareView.isBooked) {
            R.string.share_class_booked
        } else {
            R.string.share_class_not_booked
        }

        // A blank time replaces the resource chosen above, and the message is formatted without a
        // time argument.
        if (classShareView.formattedTime.isBlank()) {
            scheduleResId = if (classShareView.isBooked) {
                R.string.share_class_booked_tbd
            } else {
                R.string.share_class_not_booked_tbd
            }
            val mainMessageBody =
                ctx.getString(
                    scheduleResId,
                    classShareView.className,
                    classShareView.instructorName,
                    classShareView.formattedDate,
                )
            // With the flag on, a space and the link follow the message; a null link leaves only
            // the space.
            if (DevelopmentFlags.DEEP_LINKS_V1.isEnabled()) {
                "$mainMessageBody ${classShareView.deepLink ?: ""}"
            } else {
                mainMessageBody
            }
        } else {
            // This check comes before DEEP_LINKS_V1, so here the link gets the app-links prefix,
            // or nothing when it is null.
            if (DevelopmentFlags.INVITE_A_FRIEND.isEnabled() && classShareView.isBooked) {
                val mainMessageBody = ctx.getString(
                    R.string.share_class_booked_invite_friend,
                    classShareView.className,
                    classShareView.instructorName,
                    classShareView.formattedDate,
                    classShareView.formattedTime,
                )
                "$mainMessageBody ${
                    if (classShareView.deepLink != null) {
                        (
                            ctx.getString(R.string.share_class_app_links) + " " + classShareView.deepLink
                            )
                    } else {
                        ""
                    }
                }"
            } else {
                val mainMessageBody = ctx.getString(
                    scheduleResId,
                    classShareView.className,
                    classShareView.instructorName,
                    classShareView.formattedDate,
                    classShareView.formattedTime,
                )
                if (DevelopmentFlags.DEEP_LINKS_V1.isEnabled()) {
                    "$mainMessageBody ${classShareView.deepLink ?: ""}"
                } else {
                    mainMessageBody
                }
            }
        }
    } else {
        // A null view gives a null body, which createShareIntent still puts as the EXTRA_TEXT.
        null
    }
    return createShareIntent(ctx, sb)
}

fun createShareIntent(ctx: Context, body: String?): Intent {
    AnalyticsTracker.getInstance().trackEvent("Share")
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, body)
    intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.bma_app_name))
    // The chooser gets a null title, while the app name from resources is sent as the subject.
    return Intent.createChooser(intent, null)
}
