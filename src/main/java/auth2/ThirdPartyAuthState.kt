/*
 * Models a third-party sign-in as a closed set of states: three waiting stages and three terminal
 * outcomes, of which only the failure carries data.
 */
package auth2

/**
 * The flag is true for Success, Cancelled and Error and false for the three waiting states.
 */
public sealed class ThirdPartyAuthState(private val complete: Boolean) {
    public object Idle : ThirdPartyAuthState(false) {
        override fun toString(): String = "ThirdPartyAuthState.Idle"
    }
    public object AwaitingAuthCode : ThirdPartyAuthState(false) {
        override fun toString(): String = "ThirdPartyAuthState.AwaitingAuthCode"
    }
    public object AwaitingAuthToken : ThirdPartyAuthState(false) {
        override fun toString(): String = "ThirdPartyAuthState.AwaitingAuthToken"
    }
    public object Success : ThirdPartyAuthState(true) {
        override fun toString(): String = "ThirdPartyAuthState.Success"
    }
    public object Cancelled : ThirdPartyAuthState(true) {
        override fun toString(): String = "ThirdPartyAuthState.Cancelled"
    }
    public data class Error(val error: Throwable) : ThirdPartyAuthState(true)
}
