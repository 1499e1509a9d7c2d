/*
 * Copies the "ownerId" entry of an optional string map into owner ID storage as an integer; a null
 * map or a missing key changes nothing.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import logging.AppLogger
import app.model.GymIdConsumer
import storage.OwnerIdStorage

class OwnerIdInteractor(
    private val ownerIdStorage: OwnerIdStorage
) : GymIdConsumer<Map<String, String>, Unit> {

    override operator fun invoke(params: Map<String, String>?) {
        params?.let {
            val newOwnerId = it["ownerId"]
            newOwnerId?.let {
                AppLogger.debug("Updating Owner ID with $newOwnerId")
                // Text that is not a whole number makes toInt throw.
                ownerIdStorage.ownerId = newOwnerId.toInt()
            }
        }
    }

    companion object
}
