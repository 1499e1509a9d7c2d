package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.ViewModel

/** The home screen's card for a user with no visit booked. */
class NoUpcomingVisitViewModel : ViewModel()
