/*
 * Shows the selected studio's reviews in a list and opens a details dialog for a tapped review.
 * load() runs on every resume and whenever that dialog posts a result under its RESULT_KEY. Each
 * load shows the spinner, fetches through GetLocationReviews in the view's lifecycle scope, hides
 * the spinner and hands the list to the adapter. The empty text then shows only when the list is
 * empty, worded as an error or as "no reviews". The adapter lives as long as the fragment, and
 * each view creation reattaches it to a new RecyclerView.
 */
package com.weldaza.fma.feature.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.RatingEntity
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.reviews.domain.interactor.GetLocationReviews
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** The reviews of the selected studio (More's Reviews row); a review opens its details. */
class ReviewsFragment : BaseFragment() {
    private val getLocationReviews: GetLocationReviews by inject()
    /**
     * The click lambda reads childFragmentManager when a row is tapped, not when the adapter is
     * built, so it uses the fragment's current child manager.
     */
    private val adapter = ReviewsAdapter { ReviewDetailsDialog.newInstance(it).show(childFragmentManager, ReviewDetailsDialog.TAG) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reviews, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).apply {
            setupToolbar(this, findNavController(), activity)
            title = getString(R.string.more_reviews)
        }
        view.requireViewById<RecyclerView>(R.id.reviewsList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ReviewsFragment.adapter
        }
        // The listener is tied to the view's lifecycle, so it is removed with the view. Any result
        // under RESULT_KEY reloads the list, and its bundle is ignored.
        childFragmentManager.setFragmentResultListener(ReviewDetailsDialog.RESULT_KEY, viewLifecycleOwner) { _, _ -> load() }
    }

    override fun onResume() {
        super.onResume()
        // The first load happens here, after onViewCreated. Coming back to the screen loads again,
        // so edits made elsewhere show up.
        load()
    }

    private fun load() {
        // With no view, as before creation or after destruction, nothing is loaded.
        val view = view ?: return
        view.requireViewById<View>(R.id.loading).isVisible = true
        // The coroutine is cancelled when the view is destroyed, so the captured view is not
        // touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SuspendComposeResult { getLocationReviews() }
            view.requireViewById<View>(R.id.loading).isVisible = false
            // An error gives an empty list, which also clears rows left over from an earlier load.
            val reviews = (result as? Resource2.Success)?.data.orEmpty()
            adapter.submit(reviews)
            view.requireViewById<TextView>(R.id.emptyText).apply {
                isVisible = reviews.isEmpty()
                // The text is set even while hidden. It is visible only for an empty list, and
                // then it is the generic error for Resource2.Error and reviews_empty otherwise.
                setText(if (result is Resource2.Error) R.string.generic_error_message else R.string.reviews_empty)
            }
        }
    }

    private class ReviewsAdapter(private val onClick: (RatingEntity) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var reviews = emptyList<RatingEntity>()

        fun submit(reviews: List<RatingEntity>) {
            this.reviews = reviews
            // Every row is rebound on each submit, without any diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = reviews.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val review = reviews[position]
            with(holder.itemView) {
                requireViewById<TextView>(R.id.reviewerName).text =
                    "${review.connectUserInfo.firstName} ${review.connectUserInfo.lastName.take(1)}".trim()
                requireViewById<RatingBar>(R.id.reviewRating).rating = review.rating.toFloat()
                requireViewById<TextView>(R.id.reviewText).text = review.text
                // The listener captures this row's review, and rebinding the holder replaces it.
                setOnClickListener { onClick(review) }
            }
        }
    }
}
