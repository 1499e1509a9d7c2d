/*
 * Reloads the videos of one category through the repository.
 */
package com.weldaza.fma.feature.video.domain.interactor

import app.model.UseCase
import app.video.params.ReloadRequest
import video.VirtualWellnessRepository

class ReloadVideosInCategory(private val virtualWellnessRepository: VirtualWellnessRepository) :
    UseCase<ReloadRequest, Unit> {
    override suspend fun invoke(params: ReloadRequest?) {
        // A null request throws IllegalArgumentException before the repository is called.
        if (params == null) throw IllegalArgumentException()
        virtualWellnessRepository.reloadVideosInCategory(params.categoryId)
    }
}
