/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the id of one class instance.
 */
package com.mindbodyonline.syrenix.domain

data class ClassInstanceId(val value: String)
