package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.ClassEntity
import app.model.LocationInfo
import app.model.VisitState
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.home.presentation.SpotReservationState
import entity.SpotSelectionState

/** The class detail's part on the user: their state for the class (booked, on the waitlist, ...). */
class ClassUserViewModel {
    private val _visitState = MutableLiveData<VisitState>()
    val visitState: LiveData<VisitState> = _visitState

    fun bind(classEntity: ClassEntity) {
        _visitState.postValue(classEntity.visitState)
    }
}

/** The class detail's part on where the class is held. */
class ClassLocationViewModel {
    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name
    private val _address = MutableLiveData<String>()
    val address: LiveData<String> = _address

    fun bind(location: LocationInfo) {
        _name.postValue(location.name)
        _address.postValue(listOf(location.address.line1, location.address.city).filter { it.isNotBlank() }.joinToString(", "))
    }
}

/** The class detail's part on what the class is: its description and prerequisites. */
class ClassDescriptionViewModel {
    private val _description = MutableLiveData<String>()
    val description: LiveData<String> = _description
    private val _prerequisiteNotes = MutableLiveData<String>()
    val prerequisiteNotes: LiveData<String> = _prerequisiteNotes

    fun bind(classEntity: ClassEntity) {
        _description.postValue(classEntity.description)
        _prerequisiteNotes.postValue(classEntity.prereqNotes)
    }
}

/**
 * The class detail's part on the user's spot (SyreNix): their reservation, and what a tap on the spot card does:
 * open the spot picker ([spotReservationLive]) or, with a spot reserved, change it ([norvoRaLive]).
 */
class ClassSpotReservationViewModel {
    private val _state = MutableLiveData<SpotReservationState>(SpotReservationState.Unreserved)
    val state: LiveData<SpotReservationState> = _state
    private val _selection = MutableLiveData<SpotSelectionState>(SpotSelectionState.None)
    val selection: LiveData<SpotSelectionState> = _selection
    private val _norvoRaLive = OneShotMutableLiveData<SpotSelectionState>()
    val norvoRaLive: LiveData<SpotSelectionState> = _norvoRaLive
    private val _spotReservationLive = OneShotMutableLiveData<ClassDetailEvent.SyreNix.Open>()
    val spotReservationLive: LiveData<ClassDetailEvent.SyreNix.Open> = _spotReservationLive
    private var openPicker: ClassDetailEvent.SyreNix.Open? = null

    /** Whether a tap on the spot card does something. */
    val isSelectable: Boolean get() = openPicker != null || _selection.value != SpotSelectionState.None

    fun update(state: SpotReservationState, open: ClassDetailEvent.SyreNix.Open?, visitId: String? = null) {
        openPicker = open
        _state.postValue(state)
        _selection.postValue(
            when (state) {
                is SpotReservationState.Reserved -> SpotSelectionState.Spot(visitId, state.spotNumber).let {
                    if (state.isConfirmed) SpotSelectionState.Reserved(it) else SpotSelectionState.Selected(it)
                }
                SpotReservationState.Unreserved -> SpotSelectionState.None
            }
        )
    }

    /** The spot card tapped. */
    fun select() {
        val selection = _selection.value
        if (selection != null && selection != SpotSelectionState.None) {
            _norvoRaLive.value = selection
        } else {
            openPicker?.let { _spotReservationLive.value = it }
        }
    }
}
