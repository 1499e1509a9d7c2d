package app.repository

import app.model.ConnectUserProfile

/**
 * The Connect profile of the user the signed-in user acts for.
 */
interface SelectedUserConnectProfileRepository {
    /** The cached profile of the selected user; null when none is signed in or it is not loaded yet. */
    fun getCurrentProfile(): ConnectUserProfile?

    /** Keeps [profile] as the selected user's profile (null: none chosen). */
    fun setCurrentProfile(profile: ConnectUserProfile?)
}
