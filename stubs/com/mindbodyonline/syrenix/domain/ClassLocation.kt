/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: where a class is held: its location and site (and studio).
 */
package com.mindbodyonline.syrenix.domain

data class ClassLocation(val locationId: ClassLocationId, val siteId: ClassSiteId, val studioId: String?)
