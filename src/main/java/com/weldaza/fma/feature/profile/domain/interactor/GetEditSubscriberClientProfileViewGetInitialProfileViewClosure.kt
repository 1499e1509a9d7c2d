/*
 * Fills the first and last name fields of the editor state from a Connect user entry, while any
 * name the user already edited stays as typed.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

// A new client profile starts from the user's names, where the user has not typed them.
internal class GetEditSubscriberClientProfileViewGetInitialProfileViewClosure(
    private val identity: ConnectUserProfileInfo,
) : suspend (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override suspend fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        // Any other kind of identity, or none at all, returns the state unchanged.
        val entry = identity as? ConnectUserProfileInfo.ConnectUserEntry ?: return state
        // Each name is handled on its own: an edited firstName stays, while an unedited one
        // becomes Entry(entry.firstName), and the same goes for lastName.
        return state.copy(
            firstName = state.firstName.takeIf { it.isEdited } ?: ProfileField.Entry(entry.firstName),
            lastName = state.lastName.takeIf { it.isEdited } ?: ProfileField.Entry(entry.lastName),
        )
    }
}
