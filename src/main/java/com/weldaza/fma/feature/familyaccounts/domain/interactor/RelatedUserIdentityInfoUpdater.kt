/*
 * Hands the identity info carried by the params to the related user identity info repository. Null
 * params pass a null identityInfo along.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.model.GymIdConsumer
import app.repository.RelatedUserIdentityInfoRepository
import request.RelatedUserIdentityInfoParams

class RelatedUserIdentityInfoUpdater(
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository
) : GymIdConsumer<RelatedUserIdentityInfoParams, Unit> {
    override fun invoke(param: RelatedUserIdentityInfoParams?) {
        relatedUserIdentityInfoRepository.setRelatedUserIdentityInfo(param?.identityInfo)
    }
}
