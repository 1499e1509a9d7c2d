package com.weldaza.fma.core.data.remote

/** The appointment calls of the REST API (made by Retrofit); the app calls none of them so far. */
interface AppointmentService
