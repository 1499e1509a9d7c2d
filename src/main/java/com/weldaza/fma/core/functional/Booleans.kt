/*
 * Null-safe Boolean helpers; each treats null as false.
 */
package com.weldaza.fma.core.functional

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.isTrue(): Boolean = this == true

@get:JvmName("isTrueValue")
val Boolean?.isTrue: Boolean get() = this == true
