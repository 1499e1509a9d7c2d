/*
 * Holds the state of one review screen: a rating pushed in through updateRating and, for logged-in
 * users, the user's relation to that review, fetched in a coroutine. The public LiveData fields
 * are projections of those two private sources. Voting calls a use case, sets the relation locally
 * and then reloads the rating through refreshRating. Errors are posted on the messages channel and
 * outcomes the screen must act on are posted on the events channel. Every action reads
 * rating.value, so each one stops early or yields an error until updateRating's post has landed.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.model.RatingEntity
import app.model.ReportAbuseResult
import app.model.ResponseState
import params.ReviewIdParam
import params.UserRelationParam
import params.VoteDownParam
import params.VoteUpParam
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.core.domain.interactor.ReportReviewAbuse
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.DateFormat

class ReviewDetailsViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val reviewVoteUp: ReviewVoteUp,
    private val reviewVoteDown: ReviewVoteDown,
    private val getUserRelationToReview: GetUserRelationToReview,
    private val getReview: GetReview,
    private val reportReviewAbuse: ReportReviewAbuse,
) : ViewModel() {


    /**
     * Only updateRating and refreshRating write this, and both use postValue, so rating.value
     * stays stale until the main thread applies the post.
     */
    private val rating = MutableLiveData<RatingEntity>()
    /**
     * Only written after a login check or a successful vote, so every field mapped from it stays
     * unset for logged-out users.
     */
    private val userRelation = MutableLiveData<UserRelationToReviewEntity>()

    val header = ReviewHeaderViewModel()

    /**
     * Wraps the text in literal double quotes, so text Great is shown as "Great".
     */
    val reviewText = rating.map { "\"${it.text}\"" }
    /**
     * Uses the default locale's medium date style.
     */
    val ratingDate: LiveData<String> = rating.map { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it.createdDate) }
    /**
     * For example, 3 up votes and 1 down vote give a total of 4.
     */
    val totalVotes: LiveData<Int> = rating.map { it.upVotes + it.downVotes }
    val upVotes: LiveData<Int> = rating.map { it.upVotes }
    val showResponse: LiveData<Boolean> = rating.map { it.responseState is ResponseState.Present }
    /**
     * Falls back to an empty string whenever no response is present, so the view can bind it
     * unconditionally.
     */
    val responseText: LiveData<String> = rating.map { (it.responseState as? ResponseState.Present)?.info?.text ?: "" }
    val responseDate: LiveData<String> = rating.map { (it.responseState as? ResponseState.Present)?.info?.createdDate ?: "" }
    /**
     * Toggled only by fetchRelationToReview.
     */
    val loading = MutableLiveData(false)

    /**
     * Negates allowUserRelationToReview, so it is true when that method returns false.
     */
    val showUserRelation: LiveData<Boolean> = userRelation.map { it ->
        !it.allowUserRelationToReview()
    }

    val showEditButton: LiveData<Boolean> = userRelation.map { it ->
        !it.editDisabled
    }
    val voteUpActivated: LiveData<Boolean> = userRelation.map { it.voteUpActivated }
    val voteDownActivated: LiveData<Boolean> = userRelation.map { it.voteDownActivated }
    val ratingHelpfulQueryText: LiveData<Int> =
        userRelation.map { it.ratingHelpfulQueryText }

    private val mutableEvents = OneShotMutableLiveData<ReviewDetailsEvent>()
    val events: LiveData<ReviewDetailsEvent> = mutableEvents

    private val mutableMessages = OneShotMutableLiveData<ReviewDetailsMessage>()
    val messages: LiveData<ReviewDetailsMessage> = mutableMessages

    fun requestEdit() {
        // Does nothing when no rating has been set yet.
        val currentRating = rating.value ?: return
        mutableEvents.postValue(ReviewDetailsEvent.EditReview(currentRating))
    }

    // Reloads the current rating and publishes the refreshed copy
    private suspend fun refreshRating() {
        // Becomes an error both when no rating is set and when getReview returns null.
        val refreshedOrLoadError = SuspendComposeResult {
            val current = rating.value ?: throw IllegalArgumentException()
            getReview.execute(ReviewIdParam(current.id))
                ?: throw IllegalArgumentException()
        }

        when (refreshedOrLoadError) {
            is Resource2.Error -> mutableMessages.postValue(
                ReviewDetailsMessage.ReviewLoadError(refreshedOrLoadError.error)
            )
            is Resource2.Success -> {
                val refreshed = refreshedOrLoadError.data
                // The refreshed rating replaces the current one, so every mapped field updates
                // along with the RatingRefreshed event.
                rating.postValue(refreshed)
                mutableEvents.postValue(ReviewDetailsEvent.RatingRefreshed(refreshed))
            }
        }
    }

    fun reportAbuse() {
        // Runs in GlobalScope, so the report keeps running even after the ViewModel is cleared.
        GlobalScope.launch {
            val currentRating = rating.value ?: return@launch
            // Login is checked before any report is sent, and a logged-out user only gets
            // LoginRequired.
            if (!getUserLoginStatus.isUserLoggedIn()) {
                mutableEvents.postValue(ReviewDetailsEvent.LoginRequired)
                return@launch
            }
            val event = when (val result = reportReviewAbuse.execute(currentRating)) {
                is ReportAbuseResult.Success -> ReviewDetailsEvent.AbuseReported(currentRating)
                is ReportAbuseResult.Failure -> ReviewDetailsEvent.AbuseReportFailed
            }
            mutableEvents.postValue(event)
        }
    }

    fun reviewDown() {
        viewModelScope.launch {
            // An empty rating becomes an error inside the result wrapper and ends up as
            // DownVoteError.
            when (val downVoteResult = SuspendComposeResult {
                val current = rating.value ?: throw IllegalArgumentException()
                reviewVoteDown.execute(VoteDownParam(current.id))
            }) {
                is Resource2.Error -> mutableMessages.postValue(
                    ReviewDetailsMessage.DownVoteError(downVoteResult.error)
                )
                is Resource2.Success -> {
                    // The relation is set to the fixed DownVote value without fetching it again
                    // from the server.
                    val updated = UserRelationToReviewEntity.DownVote
                    userRelation.postValue(updated)
                    // Reloading after the vote lets the vote counts include the new vote.
                    refreshRating()
                }
            }
        }
    }

    fun reviewUp() {
        viewModelScope.launch {
            when (val upVoteResult = SuspendComposeResult {
                val current = rating.value ?: throw IllegalArgumentException()
                reviewVoteUp.execute(VoteUpParam(current.id))
            }) {
                is Resource2.Error -> {
                    mutableMessages.postValue(
                        ReviewDetailsMessage.UpVoteError(upVoteResult.error)
                    )
                }
                is Resource2.Success -> {
                    // Same flow as reviewDown, but with the UpVote relation and the UpVoteError
                    // message.
                    val updated = UserRelationToReviewEntity.UpVote
                    userRelation.postValue(updated)
                    refreshRating()
                }
            }
        }
    }

    fun updateRating(rating: RatingEntity) {
        // The header is bound at once, while the rating itself is posted and applied later.
        header.bind(rating)
        this.rating.postValue(rating)
        // Logged-out users get no relation fetch, so relation-based fields stay empty.
        if (getUserLoginStatus.isUserLoggedIn()) {
            fetchRelationToReview(rating)
        }
    }

    private fun fetchRelationToReview(rating: RatingEntity) {
        viewModelScope.launch {
            // Loading is set before the call and cleared after both branches, so an error also
            // ends the loading state.
            loading.postValue(true)
            // Uses the rating passed in rather than rating.value, which may not have been updated
            // yet.
            when (val userRelationResult = SuspendComposeResult { getUserRelationToReview.execute(UserRelationParam(rating.id)) }) {
                is Resource2.Error -> mutableMessages.postValue(
                    ReviewDetailsMessage.UserRelationError(
                        userRelationResult.error
                    )
                )
                is Resource2.Success -> {
                    userRelation.postValue(userRelationResult.data)
                }
            }
            loading.postValue(false)
        }
    }
}
