/*
 * Shows one visit's rating in a form and sends it to the reviews service, or deletes it. onCreate
 * reads the RatingEntity from the intent and wires the buttons. It fills the stars and text only
 * on a fresh start, so a recreated screen keeps the views' restored state. Both buttons go through
 * send, which runs the call in lifecycleScope. On success the home module cache is cleared and the
 * activity finishes with RESULT_OK. On failure a toast is shown and the screen stays open.
 */
package com.weldaza.fma.feature.reviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.model.RatingEntity
import app.repository.HomeModuleRepository
import com.mindbodyonline.domain.apiModels.VisitReview
import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Rates and reviews a visit, or edits or deletes the user's review of it: [RatingEntity.id] 0 is a visit not reviewed
 * yet.
 */
class RateReviewActivity : BmaAppCompatActivity() {
    private val reviewsService: ProfileRemoteRepository by inject()
    private val homeModuleRepo: HomeModuleRepository by inject()
    private lateinit var review: RatingEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_review)
        // The rating extra is required, and newIntent is the way to put it there. A missing extra
        // throws IllegalStateException.
        review = checkNotNull(IntentCompat.getParcelableExtra(intent, EXTRA_RATING, RatingEntity::class.java))
        requireViewById<TextView>(R.id.visitName).text = review.visitName
        val stars = requireViewById<RatingBar>(R.id.ratingBar)
        val text = requireViewById<EditText>(R.id.reviewText)
        if (savedInstanceState == null) {
            stars.rating = review.rating.toFloat()
            text.setText(review.text)
        }
        // Stars are read as a whole number, so a half star rounds down: 3.5 becomes 3. The text is
        // trimmed before sending.
        requireViewById<View>(R.id.submitButton).setOnClickListener { submit(stars.rating.toInt(), text.text.toString().trim()) }
        requireViewById<View>(R.id.deleteButton).apply {
            // Delete is offered only for a review that already exists, that is, one whose id is
            // not 0.
            isVisible = review.id != 0L
            setOnClickListener { send { reviewsService.deleteReview(review.visitId) } }
        }
    }

    private fun submit(stars: Int, text: String) {
        // No star means no rating: a toast asks for one and nothing is sent.
        if (stars == 0) {
            Toast.makeText(this, R.string.review_rating_required, Toast.LENGTH_LONG).show()
            return
        }
        // a review from the studio's reviews has the staff's name as both its first and last name
        val staffName = setOf(review.staffInfo.firstName, review.staffInfo.lastName).joinToString(" ").trim()
        // Because staffName is built through a set, matching first and last names such as "Sam"
        // and "Sam" are sent as "Sam".
        send {
            reviewsService.postReview(
                VisitReview(
                    review.visitId, review.reviewType.id, stars, text, review.locationInfo.siteId,
                    review.locationInfo.masterLocationId, review.visitName, review.staffInfo.id, staffName,
                )
            )
        }
    }

    /**
     * A failing call comes back as Resource2.Error through SuspendComposeResult, so it shows a
     * toast instead of crashing. The coroutine belongs to the activity's lifecycle and is
     * cancelled if the activity is destroyed first.
     */
    private fun send(call: suspend () -> Unit) {
        lifecycleScope.launch {
            when (SuspendComposeResult { call() }) {
                is Resource2.Success -> {
                    // Refresh home module
                    homeModuleRepo.clearCache()
                    // RESULT_OK tells the caller a review was posted or deleted. It is set before
                    // finish so the caller receives it.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource2.Error -> Toast.makeText(this@RateReviewActivity, R.string.review_post_failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private const val EXTRA_RATING = "rating"

        /**
         * Builds the intent with the rating extra that onCreate requires.
         */
        fun newIntent(context: Context, rating: RatingEntity): Intent =
            Intent(context, RateReviewActivity::class.java).putExtra(EXTRA_RATING, rating)
    }
}
