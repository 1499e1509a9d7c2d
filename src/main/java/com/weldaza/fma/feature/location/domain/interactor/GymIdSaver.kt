/*
 * Forwards each gym id received through the consumer interface into storage.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.model.GymIdConsumer
import storage.GymIdStorage

class GymIdSaver(
    private val gymIdStorage: GymIdStorage
): GymIdConsumer<Long, Unit> {
    fun setGymId(value:Long?){
        // A null id is saved as -1 instead; a non-null id is saved as given.
        gymIdStorage.save(value?:-1)
    }

    override fun invoke(gymId: Long?) {
        this.setGymId(gymId)
    }
}
