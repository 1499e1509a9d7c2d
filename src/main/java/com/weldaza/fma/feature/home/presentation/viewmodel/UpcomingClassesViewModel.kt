/*
 * Holds one UpcomingClasses module behind a read-only LiveData, set by the home screen when it
 * builds the card.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.HomeModuleItem

/** The studio's next classes. */
class UpcomingClassesViewModel : ViewModel() {
    private val mutableUpcomingClasses = MutableLiveData<HomeModuleItem.UpcomingClasses>()
    val upcomingClasses: LiveData<HomeModuleItem.UpcomingClasses> = mutableUpcomingClasses

    fun setUpcomingClasses(classes: HomeModuleItem.UpcomingClasses) {
        // Assigns value directly, so call it on the main thread.
        mutableUpcomingClasses.value = classes
    }
}
