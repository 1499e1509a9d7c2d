package com.weldaza.fma.feature.profile.domain.interactor
// TEMP (book): stand-in until profile's GetSubscriberClientCheckInId reaches main. Do not commit.
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import app.model.UseCase
import params.SubscriberClientIdParams
class GetSubscriberClientCheckInId : UseCase<SubscriberClientIdParams, SubscriberClientCheckInId?> {
    override suspend operator fun invoke(param: SubscriberClientIdParams?): SubscriberClientCheckInId? = null
}
