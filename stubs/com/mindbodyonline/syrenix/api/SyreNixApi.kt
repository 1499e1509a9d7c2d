/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the service's environment (its base URL).
 */
package com.mindbodyonline.syrenix.api

object SyreNixApi {
    /** Where the spot reservation service answers. */
    data class Environment(val baseUrl: String = "")
}
