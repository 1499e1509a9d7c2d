/*
 * Handles the class-detail load result. On success it stores the entity, binds it to the header,
 * user, staff, location and description parts, and posts a reload. On error it shows either a
 * no-connection screen or a retryable loading message. Every branch, including other result
 * states, ends with finishLoading.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.android.volley.NoConnectionError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.book.presentation.ClassDetailsState
import com.weldaza.infinitefitnesspeninsula.R
import app.model.ClassEntity
import app.model.VisitState
import message.ErrorMessage

internal class ClassDetailViewModelLoadClassClosure1x1(
    private val model: ClassDetailViewModel,
    private val onLoaded: ((ClassEntity) -> Unit)?
) : suspend (Resource2<ClassDetailsState>) -> Unit {
    override suspend fun invoke(result: Resource2<ClassDetailsState>) {
        when (result) {
            is Resource2.Success -> {
                val classEntity = result.data.classEntity
                model.classEntity.value = classEntity
                model.header.bind(classEntity)
                model.user.bind(classEntity)
                model.staff.postEntity(classEntity.staff)
                model.location.bind(classEntity.location)
                model.description.bind(classEntity)
                // finishSyreNixBooking runs only when the visit is booked and reservationId is
                // set.
                if (classEntity.visitState is VisitState.Booked
                    && model.reservationId != null
                ) {
                    model.finishSyreNixBooking(classEntity)
                }
                model.reloadClass.postValue(classEntity)
                // The optional onLoaded callback runs last, after every part is bound and the
                // reload has been posted.
                onLoaded?.invoke(classEntity)
            }

            is Resource2.Error -> {
                if (result.error is NoNetworkException || result.error is NoConnectionError) {
                    model.emptyScreen.showNoConnection()
                } else {
                    model.emptyScreen.showMessage(
                        ErrorMessage(R.string.class_detail_loading_error, showRetry = true)
                    )
                }
                // Staff visibility is set to true for both kinds of error.
                model.staffVisibleSource.postValue(true)
            }

            else -> {}
        }

        model.finishLoading()
    }
}
