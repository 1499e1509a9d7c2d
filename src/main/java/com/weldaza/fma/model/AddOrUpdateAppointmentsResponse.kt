package com.weldaza.fma.model


/** The answer of AddOrUpdateAppointments: the appointment as the server now has it. */
class AddOrUpdateAppointmentsResponse : BaseLorreNorResponse() {
    var appointment: Appointment? = null
}
