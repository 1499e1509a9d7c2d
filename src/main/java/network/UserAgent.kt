/*
 * Builds a User-Agent from the client name, a fixed build label, the Android release, the device
 * locale and a device description.
 */
package network

import android.content.res.Resources
import android.os.Build
import app.appconfig.AppConfig
import java.util.Locale

class UserAgent {

    companion object {
        /**
         * Computed once when the companion loads; from N onward the first configured locale is
         * taken.
         */
        val deviceLocale: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0].toString()
        } else {
            Resources.getSystem().configuration.locale.toString()
        }

        fun build(): String = String.format(
            "%1\$s/%2\$s (Linux; Android %3\$s; %4\$s; %5\$s) Mobile Engage",
            AppConfig.clientName(),
            String.format(
                Locale.US,
                "%1\$s Build %2\$d",
                "7.3.2",
                730200
            ),
            Build.VERSION.RELEASE,
            deviceLocale,
            describeDevice()
        )

        // The model name often already starts with the manufacturer, so it is not repeated
        private fun describeDevice(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return when {
                // The check is case-sensitive: with manufacturer Acme, model Acme X1 gives Acme
                // X1, and model X1 also gives Acme X1.
                model.startsWith(manufacturer) -> model
                else -> "$manufacturer $model"
            }
        }
    }
}
