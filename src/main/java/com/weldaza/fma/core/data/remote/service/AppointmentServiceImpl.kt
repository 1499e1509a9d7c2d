package com.weldaza.fma.core.data.remote.service

import app.api2.AppointmentServiceLegacy
import com.weldaza.fma.core.data.remote.AppointmentService

/** [AppointmentService] that wraps the [AppointmentServiceLegacy]. */
internal class AppointmentServiceImpl(
    private val appointmentServiceLegacy: AppointmentServiceLegacy
) : AppointmentService
