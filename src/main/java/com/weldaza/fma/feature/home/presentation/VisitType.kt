/*
 * Names the two kinds of visit: a class or an appointment.
 */
package com.weldaza.fma.feature.home.presentation

enum class VisitType { CLASS, APPOINTMENT }
