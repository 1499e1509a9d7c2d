package com.weldaza.fma.model

import java.util.Date

/**
 * A start time a session type can be booked at.
 */
class Time {
    lateinit var dateTime: Date
}
