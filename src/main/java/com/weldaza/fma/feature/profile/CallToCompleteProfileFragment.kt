package com.weldaza.fma.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.weldaza.infinitefitnesspeninsula.R

/** Asks the user to complete their client profile (the fields the studio requires) before an action, e.g. booking. */
class CallToCompleteProfileFragment : Fragment() {
    enum class Action { BOOK }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.profile_missing_required_fields) })
            requireArguments().getStringArrayList(MISSING_FIELDS).orEmpty().forEach { field ->
                addView(TextView(context).apply { text = field })
            }
            addView(Button(context).apply {
                setText(R.string.profile_missing_required_fields_button)
                setOnClickListener { startActivity(Intent(context, EditProfileActivity::class.java)) }
            })
        }

    companion object {
        const val MISSING_FIELDS = "missingFields"
        const val ACTION = "action"
    }
}
