package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the main screen shows its bottom navigation (a full-screen video player hides it). */
class NavigationViewModel : ViewModel() {
    private val navigationVisible = MutableLiveData(true)

    fun bottomNavigationVisibility(): LiveData<Boolean> = navigationVisible

    fun setNavigationVisible(visible: Boolean) {
        navigationVisible.value = visible
    }
}
