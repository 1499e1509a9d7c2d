package com.weldaza.fma.feature.video.domain.interactor.error

import retrofit2.HttpException

/** The video API refused the videos (HTTP 403): the user's membership does not include them. */
class VideoPaywallError(cause: HttpException) : Throwable(cause.message(), cause)
