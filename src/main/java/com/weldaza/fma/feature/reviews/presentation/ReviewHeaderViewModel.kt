/*
 * Turns one RatingEntity into three observable values that the header's views read. Only the
 * read-only LiveData are public, so bind is the only way to change them.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.RatingEntity

/** The head of a review: who wrote it, their stars, and the visit it is about. */
class ReviewHeaderViewModel {
    private val mutableReviewerName = MutableLiveData<String>()
    val reviewerName: LiveData<String> = mutableReviewerName

    private val mutableRating = MutableLiveData<Int>()
    val rating: LiveData<Int> = mutableRating

    private val mutableVisitName = MutableLiveData<String>()
    val visitName: LiveData<String> = mutableVisitName

    fun bind(rating: RatingEntity) {
        // postValue can be called off the main thread. Observers get the value later on the main
        // thread, and of several quick posts only the last is delivered. The name is formatted as
        // in the reviews list, so "Ana Lopez" shows as "Ana L".
        mutableReviewerName.postValue("${rating.connectUserInfo.firstName} ${rating.connectUserInfo.lastName.take(1)}".trim())
        mutableRating.postValue(rating.rating)
        mutableVisitName.postValue(rating.visitName)
    }
}
