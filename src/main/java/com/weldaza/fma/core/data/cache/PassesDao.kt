package com.weldaza.fma.core.data.cache

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the signed-in user's cached passes in memory (Room's generated DAO cannot be made here, so this is a plain class). Only what the app
 * calls so far: [deleteAll], when the user logs out.
 */
class PassesDao {
    private val rows = CopyOnWriteArrayList<Any>()

    fun deleteAll() {
        rows.clear()
    }
}
