/*
 * Looks up the email text and the close button of the check-your-email dialog.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.dialog_check_your_email (what view binding would generate). */
class DialogCheckYourEmailBinding(val root: View, val email: TextView, val closeButton: View) {
    companion object {
        /**
         * requireViewById throws IllegalArgumentException when either id is missing from the view.
         */
        fun bind(view: View) =
            DialogCheckYourEmailBinding(view, view.requireViewById<TextView>(R.id.email), view.requireViewById<View>(R.id.close_button))
    }
}
