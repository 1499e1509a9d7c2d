/*
 * Coroutine body that asks the view model whether the configured class instance and location form
 * a SyreNix class. It loads the spot reservation when one applies, then publishes the state and
 * records a screen view.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.syrenix.domain.SyreNixState
import com.mindbodyonline.syrenix.domain.VisitId
import com.mindbodyonline.syrenix.ui.param.ClassConfiguration
import app.model.ClassEntity
import app.model.VisitState
import kotlinx.coroutines.CoroutineScope

internal class ClassDetailViewModelIsSyreNixClosure1x1x1(
    private val liveData: MediatorLiveData<SyreNixState>,
    private val model: ClassDetailViewModel,
    private val classConfiguration: ClassConfiguration,
    private val classEntity: ClassEntity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure while checking falls back to the unavailable state
        val isSyreNixClass: SyreNixState = try {
            model.isSyreNixClass(
                classConfiguration.classInstanceId, classConfiguration.classLocation
            )
        } catch (e: Exception) {
            SyreNixState.Unavailable
        }
        // The reservation is requested only when both conditions hold, with the booked visit's
        // numeric id wrapped as a string VisitId.
        if (isSyreNixClass is SyreNixState.Available
            && classEntity.visitState is VisitState.Booked
        ) {
            model.getSpotReservation(
                VisitId((classEntity.visitState as VisitState.Booked).visitId.toString()),
                classConfiguration
            )
        }
        // The state is published only after any reservation request has finished, and the screen
        // view is tracked for every outcome.
        liveData.value = isSyreNixClass
        model.trackScreenView()
    }
}
