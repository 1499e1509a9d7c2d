/*
 * Shows a checkout's booking header by hosting one Compose view inside this layout. Each of the
 * three init methods maps its source (class type, appointment or class schedule) to a
 * BookAndBuyHeaderModel using the view's context. It then passes the model to show, which creates
 * the Compose view if needed and sets the themed header as its content.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import app.mapper.BookAndBuyHeaderModel
import app.mapper.toAppointmentItem
import app.mapper.toClassScheduleItem
import app.mapper.toClassTypeItem
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.feature.buy.compose.BookAndBuyHeaderView
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule

/** The header of a checkout for a booking: the class, appointment or enrollment being paid for. */
class BookAndBuyHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Null until the first inflate or show; after that it is the one child this layout adds.
     */
    private var composeView: ComposeView? = null

    /** Adds the header's content view (once). */
    fun inflate() {
        // The null check keeps repeated calls from adding a second Compose view.
        if (composeView == null) composeView = ComposeView(context).also { addView(it) }
    }

    fun initWithClass(classType: ClassTypeObject) = show(classType.toClassTypeItem(context))

    fun initWithAppointment(appointment: Appointment) = show(appointment.toAppointmentItem(context))

    fun initWithEnrollment(classSchedule: ClassSchedule) = show(classSchedule.toClassScheduleItem(context))

    private fun show(model: BookAndBuyHeaderModel) {
        inflate()
        // Each call replaces the previous content, so the latest init method wins.
        composeView?.setContent { BmaTheme { BookAndBuyHeaderView(model = model) } }
    }
}
