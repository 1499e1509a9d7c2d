/*
 * Parcelable states of a subscriber client, from no client through logged out, pending and an
 * accepted client id to ready; @Parcelize generates the parceling code for each case.
 */
package app.state

import android.os.Parcelable
import com.weldaza.fma.core.domain.SubscriberClientId
import kotlinx.parcelize.Parcelize

sealed class ClientState : Parcelable {
    @Parcelize
    object NoClient : ClientState()

    @Parcelize
    data class LoggedOut(val requestReauth: Boolean) : ClientState()

    @Parcelize
    object Pending : ClientState()

    @Parcelize
    data class ClientOk(val clientId: SubscriberClientId) : ClientState()

    @Parcelize
    object Ready : ClientState()
}
