/*
 * Binds the login screen's views: a message area with its text, the email and password fields, and
 * the sign-in, forgot-password, three social sign-in and create-account buttons.
 */
package app.binding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.login (what view binding would generate). */
class LoginBinding(
    val root: View,
    val messageLayout: View,
    val message: TextView,
    val email: EditText,
    val password: EditText,
    val signInButton: View,
    val forgotPasswordButton: View,
    val continueWithAppleButton: View,
    val continueWithFacebookButton: View,
    val continueWithGoogleButton: View,
    val createAccountButton: View,
) {
    companion object {
        /**
         * Every id is required, so a layout that lacks any of them throws here. Arguments are
         * passed by position and must follow the constructor's order. Several of them are plain
         * View, so swapping two would still compile.
         */
        fun bind(view: View) = LoginBinding(
            view, view.requireViewById<View>(R.id.message_layout), view.requireViewById<TextView>(R.id.message),
            view.requireViewById<EditText>(R.id.email), view.requireViewById<EditText>(R.id.password), view.requireViewById<View>(R.id.sign_in_button),
            view.requireViewById<View>(R.id.forgot_password_button), view.requireViewById<View>(R.id.continue_with_apple_button),
            view.requireViewById<View>(R.id.continue_with_facebook_button), view.requireViewById<View>(R.id.continue_with_google_button),
            view.requireViewById<View>(R.id.create_account_button),
        )
    }
}
