package app.binding

import android.view.LayoutInflater
import android.view.View
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.appointment_details (what view binding would generate): the screen's nav host. */
class AppointmentDetailsBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = AppointmentDetailsBinding(inflater.inflate(R.layout.appointment_details, null, false))
    }
}
