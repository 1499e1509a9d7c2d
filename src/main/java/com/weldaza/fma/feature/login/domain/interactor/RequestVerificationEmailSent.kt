package com.weldaza.fma.feature.login.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.model.UseCase
import app.repository.UserGatewayRepository
import app.request.VerificationParams
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import params3.RequestVerificationEmailParam

@StabilityInferred(parameters = 0)
class RequestVerificationEmailSent(
    private val userGatewayRepository: UserGatewayRepository,
    private val getSelectedLocation: GetSelectedLocation
) : UseCase<RequestVerificationEmailParam, Unit> {

    override suspend fun invoke(args: RequestVerificationEmailParam?) {
        args ?: throw IllegalStateException("Missing arguments")
        val siteId = getSelectedLocation().ownerId
        userGatewayRepository.requestVerificationEmail(
            VerificationParams(
                email = args.email,
                siteID = siteId
            )
        ) ?: throw IllegalStateException("Missing arguments")
    }
}
