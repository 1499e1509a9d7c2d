package com.weldaza.fma.feature.book.presentation.viewmodel

import com.android.volley.NoConnectionError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.book.presentation.ClassDetailContent
import com.weldaza.infinitefitnesspeninsula.R
import app.model.ClassEntity
import app.model.VisitState
import message.ErrorMessage

internal class ClassDetailViewModelLoadClassClosure1x1(
    private val model: ClassDetailViewModel,
    private val onLoaded: ((ClassEntity) -> Unit)?
) : suspend (Resource2<ClassDetailContent>) -> Unit {
    override suspend fun invoke(result: Resource2<ClassDetailContent>) {
        when (result) {
            is Resource2.Success -> {
                val classEntity = result.value.classEntity
                model.classEntityLive.value = classEntity
                model.header.bind(classEntity)
                model.user.bind(classEntity)
                model.staff.bind(classEntity.staff)
                model.location.bind(classEntity.location)
                model.description.bind(classEntity)
                if (classEntity.visitState is VisitState.Booked
                    && model.reservationId != null
                ) {
                    model.finishSyreNixBooking(classEntity)
                }
                model.reloadClass.postValue(classEntity)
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
                model.staffVisibleSource.postValue(true)
            }

            else -> {}
        }

        model.finishLoading()
    }
}
