package com.weldaza.fma.views.widgets

import app.model.Location3

/**
 * Turns studios into the cascade of the studio picker: countries, their states, their studios (each level by name).
 */
object SelectionItemMapper {
    fun map(locations: List<Location3>): List<SelectionItem> =
        locations.groupBy { it.country.orEmpty() }.toSortedMap().map { (country, inCountry) ->
            SelectionItem(country, country, inCountry.groupBy { it.state.orEmpty() }.toSortedMap().map { (state, inState) ->
                SelectionItem(state, state, inState.sortedBy { it.name }.map { SelectionItem(it.name, it) })
            })
        }
}
