/*
 * Reloads categories, then videos, from the repository, one after the other, and adds the two
 * counts the repository returns.
 */
package com.weldaza.fma.feature.video.domain.interactor

import app.model.UseCase
import video.VirtualWellnessRepository

class ReloadVideoCollection(private val virtualWellnessRepository: VirtualWellnessRepository) :
    UseCase<Unit, Int> {
    // Returns the total number of reloaded categories and videos
    override suspend fun invoke(params: Unit?): Int {
        val categorySize = virtualWellnessRepository.reloadCategories()
        val videoSize = virtualWellnessRepository.reloadVideos()
        return categorySize + videoSize
    }
}
