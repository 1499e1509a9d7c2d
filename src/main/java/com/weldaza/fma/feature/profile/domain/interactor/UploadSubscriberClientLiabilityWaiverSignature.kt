package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.SubscriberClientProfileRepository
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature
import kotlinx.coroutines.CancellationException

/** The client [clientId] and their signature of the studio's liability waiver. */
data class UploadWaiverSignatureParams(val clientId: SubscriberClientId, val signature: LiabilityWaiverSignature)

/** Sends a client's signature of the liability waiver to the studio. */
class UploadSubscriberClientLiabilityWaiverSignature(private val repository: SubscriberClientProfileRepository) {
    suspend operator fun invoke(param: UploadWaiverSignatureParams): Outcome<Unit> = try {
        Outcome.Success(repository.signLiabilityWaiver(param.clientId, param.signature))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outcome.Error(e)
    }
}
