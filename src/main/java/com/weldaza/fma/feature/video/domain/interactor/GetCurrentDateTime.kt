package com.weldaza.fma.feature.video.domain.interactor

import java.util.Date

/** The time now, for the playback events. */
class GetCurrentDateTime {
    operator fun invoke(): Date = Date()
}
