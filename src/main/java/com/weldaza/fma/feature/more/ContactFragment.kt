/*
 * Shows the studio's name, address and phone once the view exists, using the stored location whose
 * id matches the saved id, else the selected gym for name and address only; the phone stays empty
 * without a match.
 */
package com.weldaza.fma.feature.more

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import credentials.CredentialsManager
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.android.ext.android.inject

/** The More tab's Location info: the selected studio's name, address and phone, from its saved location data. */
class ContactFragment : Fragment(R.layout.fragment_contact) {

    private val credentialsManager: CredentialsManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val location = credentialsManager.locations.firstOrNull { it.id == credentialsManager.locationId }
        val gym = credentialsManager.selectedLocation
        view.requireViewById<TextView>(R.id.locationName).text = location?.name ?: gym?.name
        view.requireViewById<TextView>(R.id.locationAddress).text = if (location != null) {
            // The street line comes first, then city, state code and postal code joined by spaces;
            // blank lines drop out, so "1 Main St" and "Springfield IL 62701" make two lines.
            listOfNotNull(location.address, listOfNotNull(location.city, location.stateProvCode, location.postalCode).joinToString(" "))
                .filter { it.isNotBlank() }.joinToString("\n")
        } else {
            gym?.address
        }
        view.requireViewById<TextView>(R.id.locationPhone).text = location?.phone
    }
}
