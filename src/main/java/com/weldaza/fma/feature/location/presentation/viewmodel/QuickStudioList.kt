package com.weldaza.fma.feature.location.presentation.viewmodel

import app.model.Location3
import auth.AuthState

/**
 * The studios a quick picker offers besides [current]: the user's favourites, or every other studio while the user has
 * none; [hasMore] when some studio is left for the full selection.
 */
internal class QuickStudioList(locations: List<Location3>, selectedGymId: Long?) {
    val current: Location3? = locations.find { it.id == selectedGymId } ?: locations.firstOrNull()
    val others: List<Location3>
    val hasMore: Boolean

    init {
        val rest = locations.filter { it.id != current?.id }
        others = rest.filter { it.isFavorite }.ifEmpty { rest }
        hasMore = others.size < rest.size
    }
}

/** Why a studio could not be selected, for a start-up that ended in [state]. */
internal class StudioNotSelectedException(state: AuthState) : IllegalStateException("The studio was not set up: $state")
