/*
 * Asks the user gateway to send a verification email to the given address, keyed by the owner id
 * used as the site id. A missing argument or a null repository result ends in
 * IllegalStateException.
 */
package com.weldaza.fma.feature.login.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.model.UseCase
import app.repository.UserGatewayRepository
import params.VerificationParams
import owner.GetOwnerIdUseCase
import params3.RequestVerificationEmailParam

@StabilityInferred(parameters = 0)
class RequestVerificationEmailSent(
    private val userGatewayRepository: UserGatewayRepository,
    private val getOwnerId: GetOwnerIdUseCase
) : UseCase<RequestVerificationEmailParam, Unit> {

    override suspend fun invoke(args: RequestVerificationEmailParam?) {
        args ?: throw IllegalStateException("Missing arguments")
        // The owner id is converted to Long because the site ID in VerificationParams is a Long.
        val siteId = getOwnerId().toLong()
        userGatewayRepository.requestVerificationEmail(
            VerificationParams(
                email = args.email,
                siteID = siteId
            )
        ) ?: throw IllegalStateException("Missing arguments")
    }
}
