package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.EnrollmentRepository
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.domain.EnrollmentSchedule
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.model.ClassSchedule
import kotlinx.coroutines.launch

/** The pricing options screen's state: the studio's settings, the list rows of a catalog, an enrollment's schedule. */
class POSViewModel(
    private val getGymSettings: GetGymSettings,
    private val enrollmentRepository: EnrollmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : ViewModel() {

    var settings: GymSettings? = null
        private set

    /** Loads the studio's settings, then calls [done]. */
    fun loadSettings(done: () -> Unit) {
        viewModelScope.launch {
            settings = getGymSettings()
            done()
        }
    }

    fun buildListItems(items: List<CatalogItemOrPackageContainer>): List<PosListItem> =
        items.map { PosListItem.CatalogEntry(it) }

    /** The sessions of an enrollment, to [onLoaded], or the failure's message to [onError]. */
    fun loadEnrollmentSchedules(
        classSchedule: ClassSchedule,
        onLoaded: (List<EnrollmentSchedule>) -> Unit,
        onError: (String) -> Unit,
    ) {
        viewModelScope.launch {
            runCatching { enrollmentRepository.getEnrollmentSchedule(classSchedule.id.toString(), getSiteId.getSuspending().value, null) }
                .onSuccess(onLoaded).onFailure { onError(it.message.orEmpty()) }
        }
    }

    /** The catalog's video-on-demand pricing is blocked. */
    class VODBlocked : Exception()

    /** The catalog's livestream pricing is blocked. */
    class LivestreamBlocked : Exception()
}
