package app.repository

import params.VerificationParams

/** The identity server's user requests. */
interface UserGatewayRepository {
    suspend fun requestVerificationEmail(verificationParams: VerificationParams): String
}
