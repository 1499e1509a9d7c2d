/*
 * Derives an account status from a ConsumerSession by scanning m() for entries whose e() and c()
 * match a SessionType and SessionState. An Sms entry that is Verified or a SignUp entry that is
 * Started gives Verified. Otherwise an Sms entry that is Started gives VerificationStarted.
 * Anything else gives NeedsVerification.
 */
package app.link.consumer

import com.stripe.android.link.model.AccountStatus
import com.stripe.android.model.ConsumerSession

class ConsumerSessionState(
    private val consumerSession: ConsumerSession,
) {

    private val consumerId: String? = consumerSession.i()

    val accountEmail = consumerSession.a()

    val phoneNumber = consumerSession.e()

    /**
     * accountStatus reads isVerified, so isVerified must stay declared above it, because property
     * initializers run in order.
     */
    private val isVerified: Boolean = hasVerifiedSms(consumerSession) || hasStartedSignUpVerification(consumerSession)

    /**
     * When both Sms Verified and Sms Started entries exist, the first branch wins and the result
     * is Verified.
     */
    val accountStatus: AccountStatus = when {
        isVerified -> AccountStatus.Verified
        hasStartedSmsVerification(consumerSession) -> AccountStatus.VerificationStarted
        else -> AccountStatus.NeedsVerification
    }

    /**
     * This is a getter, so c() is called again on every read.
     */
    val sessionKey get() = consumerSession.c()

    private fun hasStartedSmsVerification(consumerSession: ConsumerSession) = consumerSession.m().any {
        it.e() == ConsumerSession.VerificationSession.SessionType.Sms && it.c() == ConsumerSession.VerificationSession.SessionState.Started
    }

    private fun hasVerifiedSms(consumerSession: ConsumerSession) = consumerSession.m().any {
        it.e() == ConsumerSession.VerificationSession.SessionType.Sms && it.c() == ConsumerSession.VerificationSession.SessionState.Verified
    }

    private fun hasStartedSignUpVerification(consumerSession: ConsumerSession) = consumerSession.m().any {
        it.e() == ConsumerSession.VerificationSession.SessionType.SignUp && it.c() == ConsumerSession.VerificationSession.SessionState.Started
    }
}
