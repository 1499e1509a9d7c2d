package com.weldaza.fma.util

import java.time.LocalDate
import java.time.LocalDateTime

/** The first moment of [date]. */
fun atStartOfDay(date: LocalDate): LocalDateTime = date.atStartOfDay()
