/*
 * Editor actions: dismiss, discard, an update carried as a function that maps the form state, and
 * save, which holds a deferred to be completed with the saved profile.
 */
package params2

import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.CompletableDeferred

sealed class ProfileEditorAction {
    object Dismiss : ProfileEditorAction()

    object Discard : ProfileEditorAction()

    /**
     * The internal constructor means only this module can create updates.
     */
    data class Update
    internal constructor(
        private val function: ((formState: SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState)
    ) : ProfileEditorAction() {
        fun apply(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
            return function.invoke(state)
        }
    }

    data class Save
    internal constructor(val result: CompletableDeferred<ClientProfile>) : ProfileEditorAction()
}
