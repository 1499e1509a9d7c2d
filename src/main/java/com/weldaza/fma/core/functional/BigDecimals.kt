package com.weldaza.fma.core.functional

import java.math.BigDecimal

/** True for no amount or an amount of zero. */
val BigDecimal?.isZero: Boolean
    get() = this == null || signum() == 0
