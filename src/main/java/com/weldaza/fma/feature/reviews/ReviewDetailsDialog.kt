/*
 * Shows a review in a dialog whose content comes from ReviewDetailsViewModel's LiveData. Each
 * value is observed for the view's lifetime and written into one view. Buttons only call the view
 * model, and what follows comes back as ReviewDetailsEvent values handled in onEvent. The rating
 * arrives through the arguments and is handed to the view model after the observers are attached.
 * Edit opens RateReviewActivity and closes the dialog. A successful abuse report sends the rating
 * back under RESULT_KEY to the listening fragment.
 */
package com.weldaza.fma.feature.reviews

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.model.RatingEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsEvent
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A review in full: the user may vote on it, report it, or edit it when it is their own. */
class ReviewDetailsDialog : DialogFragment() {
    private val viewModel: ReviewDetailsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_review_details, container, false)
        // Every observer is bound to viewLifecycleOwner, so observers are removed when the view is
        // destroyed and do not pile up when it is recreated.
        fun <T> LiveData<T>.show(block: (T) -> Unit) = observe(viewLifecycleOwner, Observer(block))
        fun text(id: Int) = view.requireViewById<TextView>(id)

        with(viewModel.header) {
            reviewerName.show { text(R.id.reviewerName).text = it }
            rating.show { view.requireViewById<RatingBar>(R.id.reviewRating).rating = it.toFloat() }
            visitName.show { text(R.id.visitName).text = it }
        }
        viewModel.reviewText.show { text(R.id.reviewText).text = it }
        viewModel.ratingDate.show { text(R.id.reviewDate).text = it }
        // upVotes and totalVotes both redraw the same text from both values, so whichever changes
        // reads the other's current value. Until totalVotes has a value, the up votes stand in for
        // the total: 3 up votes are shown as 3 and 3.
        viewModel.upVotes.show { text(R.id.votesText).text = getString(R.string.review_votes, it, viewModel.totalVotes.value ?: it) }
        // Until upVotes has a value, it counts as 0.
        viewModel.totalVotes.show { text(R.id.votesText).text = getString(R.string.review_votes, viewModel.upVotes.value ?: 0, it) }
        viewModel.showResponse.show { view.requireViewById<View>(R.id.responseLayout).isVisible = it }
        viewModel.responseText.show { text(R.id.responseText).text = it }
        viewModel.responseDate.show { text(R.id.responseDate).text = it }
        viewModel.showUserRelation.show { view.requireViewById<View>(R.id.userRelationLayout).isVisible = it }
        viewModel.ratingHelpfulQueryText.show { text(R.id.helpfulQuery).setText(it) }
        viewModel.voteUpActivated.show { view.requireViewById<View>(R.id.voteUpButton).isActivated = it }
        viewModel.voteDownActivated.show { view.requireViewById<View>(R.id.voteDownButton).isActivated = it }
        viewModel.showEditButton.show { view.requireViewById<View>(R.id.editButton).isVisible = it }
        viewModel.loading.show { view.requireViewById<View>(R.id.loading).isVisible = it }
        viewModel.messages.observe(viewLifecycleOwner, Observer(ReviewDetailsDialogOnCreateViewClosure2x2))
        viewModel.events.show(::onEvent)

        view.requireViewById<View>(R.id.voteUpButton).setOnClickListener { viewModel.reviewUp() }
        view.requireViewById<View>(R.id.voteDownButton).setOnClickListener { viewModel.reviewDown() }
        view.requireViewById<View>(R.id.reportButton).setOnClickListener { viewModel.reportAbuse() }
        view.requireViewById<View>(R.id.editButton).setOnClickListener { viewModel.requestEdit() }

        // A missing rating argument gives null here, so the view model gets no rating rather than
        // the dialog failing.
        BundleCompat.getParcelable(requireArguments(), ARG_RATING, RatingEntity::class.java)?.let(viewModel::updateRating)
        return view
    }

    private fun onEvent(event: ReviewDetailsEvent) {
        when (event) {
            is ReviewDetailsEvent.EditReview -> {
                // The dialog closes as the edit screen opens, and the edit result is not awaited
                // here.
                startActivity(RateReviewActivity.newIntent(requireContext(), event.rating))
                dismiss()
            }
            is ReviewDetailsEvent.RatingRefreshed -> viewModel.header.bind(event.rating)
            // Opens sign-in in LOGIN mode; the dialog stays open behind it.
            ReviewDetailsEvent.LoginRequired -> startActivity(
                Intent(requireContext(), AuthenticationActivity::class.java)
                    .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
            )
            is ReviewDetailsEvent.AbuseReported -> {
                Toast.makeText(requireContext(), R.string.review_reported, Toast.LENGTH_LONG).show()
                // The reported rating goes back to the listener under RESULT_KEY, keyed by
                // ARG_RATING, before the dialog closes.
                setFragmentResult(RESULT_KEY, bundleOf(ARG_RATING to event.rating))
                dismiss()
            }
            ReviewDetailsEvent.AbuseReportFailed ->
                Toast.makeText(requireContext(), R.string.review_report_failed, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        const val TAG = "ReviewDetailsDialog"
        /**
         * A fragment must listen on this key to receive a reported rating.
         */
        const val RESULT_KEY = "reviews.details.result"
        private const val ARG_RATING = "rating"

        /**
         * The rating travels as a Parcelable argument, so it survives the dialog being recreated.
         */
        fun newInstance(rating: RatingEntity) = ReviewDetailsDialog().apply { arguments = bundleOf(ARG_RATING to rating) }
    }
}
