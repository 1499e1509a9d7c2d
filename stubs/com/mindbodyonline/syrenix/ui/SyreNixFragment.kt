/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: its spot picker. It lists the spots of the class's room (a taken spot cannot be picked); picking one
 * reserves it (or, for a booked visit, moves its reservation there) and hands the outcome back under the fragment
 * result key "reservation_result_request_key".
 */
package com.mindbodyonline.syrenix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ClassLocationId
import com.mindbodyonline.syrenix.domain.ClassSiteId
import com.mindbodyonline.syrenix.domain.usecase.ReservationUseCase
import com.mindbodyonline.syrenix.ui.param.AndroidClassConfiguration
import com.mindbodyonline.syrenix.ui.result.ReservationResult
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SyreNixFragment : Fragment() {
    private val reservations: ReservationUseCase by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val args = requireArguments()
        val configuration = args.getParcelable<AndroidClassConfiguration>("classConfiguration")
        val location = ClassLocation(
            ClassLocationId(configuration?.locationId.orEmpty()),
            ClassSiteId(configuration?.siteId ?: args.getString("siteId").orEmpty()),
            null,
        )
        val visitId = args.getString("visitId")
        viewLifecycleOwner.lifecycleScope.launch {
            val classId = configuration?.classInstanceId
                ?: visitId?.let { runCatching { reservations.byVisit(it, location) }.getOrNull()?.classInstanceId }
            val spots = if (classId != null) reservations.spots(classId, location) else emptyList()
            spots.forEach { spot ->
                list.addView(Button(requireContext()).apply {
                    text = "Spot ${spot.id}"
                    isEnabled = !spot.taken
                    setOnClickListener { pick(spot.id, classId!!, location, visitId, configuration?.clientId) }
                })
            }
            if (spots.isNotEmpty() && spots.all { it.taken }) finish(ReservationResult.Full)
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    private fun pick(spotId: String, classId: String, location: ClassLocation, visitId: String?, clientId: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching {
                if (visitId != null) {
                    reservations.changeSpot(visitId, spotId, location)
                } else {
                    reservations.reserve(classId, spotId, location, clientId.orEmpty())
                }
            }.getOrNull()
            finish(result?.let { ReservationResult.Reserved(it.reservationId.value, it.spotId.value) } ?: ReservationResult.Full)
        }
    }

    private fun finish(result: ReservationResult) {
        setFragmentResult(
            RESULT_KEY,
            when (result) {
                is ReservationResult.Reserved -> bundleOf("reservationId" to result.reservationId, "spotId" to result.spotId)
                else -> bundleOf("full" to (result == ReservationResult.Full))
            },
        )
        findNavController().popBackStack()
    }

    companion object {
        private const val RESULT_KEY = "reservation_result_request_key"

        fun resultFromBundle(bundle: Bundle): ReservationResult {
            val reservationId = bundle.getString("reservationId")
            val spotId = bundle.getString("spotId")
            return when {
                reservationId != null && spotId != null -> ReservationResult.Reserved(reservationId, spotId)
                bundle.getBoolean("full") -> ReservationResult.Full
                else -> ReservationResult.Cancelled
            }
        }
    }
}
