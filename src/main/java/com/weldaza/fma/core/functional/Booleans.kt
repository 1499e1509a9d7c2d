package com.weldaza.fma.core.functional

fun Boolean?.orFalse(): Boolean = this ?: false
