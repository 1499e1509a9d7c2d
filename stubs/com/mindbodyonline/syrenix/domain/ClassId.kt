/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: an id of the service's model.
 */
package com.mindbodyonline.syrenix.domain

data class ClassId(val value: String)
