/*
 * Holds the staff state shown for a class and derives a display name, a substitute-highlight flag
 * and a warning event from it. Callers push inputs through postEntity and postNorvoRa. The
 * mediator recomputes the flag whenever either input changes, combining the new value with the
 * remembered value of the other input. checkWarning reads the entity's current value directly, so
 * a value posted just before may not yet be visible.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import app.norvora.NorvoRa
import app.model.StaffState
import app.state2.StaffNameFormatter

import com.weldaza.fma.core.functional.OneShotMutableLiveData

@StabilityInferred(parameters = 0)
class ClassStaffViewModel : ViewModel() {
    private val _entity = MutableLiveData<StaffState>()
    val entity: LiveData<StaffState> = _entity
    val name = entity.map(::nameOf)

    private val norvoRa = MutableLiveData<NorvoRa>()
    val isSubstitute = MediatorLiveData<Boolean>()

    private val _warning = OneShotMutableLiveData<Boolean>()
    val warning: LiveData<Boolean> = _warning

    init {
        // Both sources capture these so each can recompute using the other's last value; the flag
        // stays false until both inputs have delivered true results.
        var showSubstituteInRed = false
        var isSubstituteStaff = false

        isSubstitute.addSource(norvoRa) {
            showSubstituteInRed = it.showSubstituteInRed
            isSubstitute.value = showSubstituteInRed.shouldShowSubstituteInRed(isSubstituteStaff)
        }

        isSubstitute.addSource(entity) {
            isSubstituteStaff = it is StaffState.Substitute
            isSubstitute.value = showSubstituteInRed.shouldShowSubstituteInRed(isSubstituteStaff)
        }
    }

    /**
     * Any subtype other than Substitute or Assigned yields an empty name.
     */
    private fun nameOf(entity: StaffState) = when (entity) {
        is StaffState.Substitute -> StaffNameFormatter.format(entity.staff)
        is StaffState.Assigned -> StaffNameFormatter.format(entity.staff)
        else -> ""
    }

    private fun Boolean.shouldShowSubstituteInRed(isSubstituteStaff: Boolean) =
        this && isSubstituteStaff

    fun hasStaffName(): Boolean {
        val name: String? = when (val value = entity.value) {
            is StaffState.Substitute -> value.staff.name
            is StaffState.Assigned -> value.staff.name
            else -> null
        }
        // A missing entity, null name or blank name such as "  " gives false.
        return name?.isNotBlank() ?: false
    }

    fun postNorvoRa(entity: NorvoRa) {
        // postValue hands the value to the main thread later, so the mediator updates
        // asynchronously.
        norvoRa.postValue(entity)
    }

    fun postEntity(entity: StaffState) {
        _entity.postValue(entity)
    }

    fun checkWarning() {
        // Only a true event is ever posted; nothing resets it when the name is absent.
        if (hasStaffName()) {
            _warning.postValue(true)
        }
    }
}
