/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: whether a class has a room layout to pick a spot in, and the spots still free.
 */
package com.mindbodyonline.syrenix.domain

sealed class SyreNixState {
    data class Available(val spotCount: Int) : SyreNixState()

    data object Unavailable : SyreNixState()
}
