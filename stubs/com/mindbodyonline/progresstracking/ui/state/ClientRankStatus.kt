// Stands in for the maker's progress-tracking UI library (not to be had): the status of a client's rank.
package com.mindbodyonline.progresstracking.ui.state

enum class ClientRankStatus {
    Active;

    companion object {
        /** The status named [value] (any case), null for an unknown one. */
        fun getValue(value: String): ClientRankStatus? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
