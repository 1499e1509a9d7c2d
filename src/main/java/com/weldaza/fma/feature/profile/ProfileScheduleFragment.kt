/*
 * Schedule page that shows ProfileScheduleViewModel's visits through ProfileScheduleVisitAdapter
 * and wires the adapter's callbacks. Action buttons lead to cancel or review, metrics rows open
 * PerformanceMetricsActivity, and livestream taps go to the view model, whose navigation events
 * open a browser or show a toast. One loading indicator is shared by the fetch, the cancel and the
 * livestream lookup.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.mapper3.toReviewEntity
import app.ui.actionlabel.ActionLabel
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.profile.presentation.LivestreamEvent
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.reviews.RateReviewActivity
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.infinitefitnesspeninsula.R
import mapper2.toScheduleItems
import metrics.model.Metric
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The Profile tab's Schedule page: the selected user's upcoming visits, then their previous ones. */
class ProfileScheduleFragment : Fragment(R.layout.fragment_profile_schedule) {

    private val viewModel: ProfileScheduleViewModel by viewModel()
    /**
     * The fragment holds this lambda strongly, so the adapter's WeakReference to it stays valid
     * while the fragment lives.
     */
    private val onAction: (ActionLabel, Int) -> Unit = { label, position -> onAction(label, position) }
    /**
     * The adapter is created with the fragment, not the view, so it and its items outlive a view
     * recreation.
     */
    private val adapter = ProfileScheduleVisitAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.requireViewById<TextView>(R.id.scheduleMessage)
        view.requireViewById<RecyclerView>(R.id.scheduleList).adapter = adapter
        adapter.actionButtonClickListener = WeakReference(onAction)
        adapter.metricsClickListener = { startActivity(metricsIntent(it)) }
        // showLoading is passed as a callback, so the view model can toggle the indicator around
        // the URL lookup.
        adapter.livestreamClickListener = { visit, url -> viewModel.processLivestreamUrl(visit, url, ::showLoading) }
        viewModel.loading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.visits.observe(viewLifecycleOwner) { result ->
            message.isVisible = result is Resource2.Error
            // The error text is set for any non-success but is visible only for Resource2.Error.
            if (result is Resource2.Success) adapter.items = result.data else message.setText(R.string.generic_error_message)
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LivestreamEvent.Open -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
                LivestreamEvent.Unavailable -> Toast.makeText(requireContext(), R.string.livestream_unavailable, Toast.LENGTH_LONG).show()
                LivestreamEvent.Ended -> Toast.makeText(requireContext(), R.string.livestream_ended, Toast.LENGTH_LONG).show()
            }
        }
        // The fetch starts only after every observer is in place.
        viewModel.fetchVisits()
    }

    private fun onAction(label: ActionLabel, position: Int) {
        // The position is resolved at click time. A row that is gone, or the empty row, is
        // ignored.
        val visit = (adapter.items.getOrNull(position) as? VisitEntityPresentationState.Visit)?.visitEntity ?: return
        if (label is ActionLabel.Cancel) {
            // The cancel returns its own LiveData. On success the visits are fetched again so the
            // cancelled visit leaves the list, and any other result shows a toast.
            viewModel.cancel(visit, ::showLoading).observe(viewLifecycleOwner) { result ->
                if (result is Resource2.Success) viewModel.fetchVisits()
                else Toast.makeText(requireContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show()
            }
        } else {
            // Rate and review a previous visit, or edit the review written for it
            val review = (visit.ratingState as? RatingState.Rated)?.rating ?: visit.toReviewEntity()
            // An existing rating is reopened for editing. Otherwise, a new review entity is built
            // from the visit.
            startActivity(RateReviewActivity.newIntent(requireContext(), review))
        }
    }

    /** The metrics screen of a previous class, as "Your activity" opens it. */
    private fun metricsIntent(metric: Metric): Intent {
        // single() requires the conversion of one metric to yield exactly one schedule item, and
        // it throws otherwise.
        val state = listOf(metric).toScheduleItems(null).single()
        val args = PerformanceMetricsScreenArgs(
            state.siteId, state.classVisitId, state.className, state.classDate, state.classTime, state.classDuration,
            state.classDurationDescription, state.activityEntity
        )
        // The screen arguments travel as one extra under this key.
        return Intent(requireContext(), PerformanceMetricsActivity::class.java).putExtra("performanceMetricsScreenArgs", args)
    }

    private fun showLoading(loading: Boolean) {
        // view? makes this a no-op when a callback arrives after the view is destroyed.
        view?.requireViewById<View>(R.id.scheduleLoading)?.isVisible = loading
    }

    companion object {
        private const val DEEP_LINK_URI = "deepLinkUri"

        fun newInstance(deepLinkDataUri: Uri?) = ProfileScheduleFragment().apply {
            // The URI may be null. It is stored under DEEP_LINK_URI in the fragment's arguments.
            arguments = bundleOf(DEEP_LINK_URI to deepLinkDataUri)
        }
    }
}
