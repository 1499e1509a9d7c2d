package com.weldaza.fma.feature.profile.domain.interactor

import android.graphics.Bitmap
import app.client.profile.ResultState
import app.model.UseCase
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepository
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature
import com.mindbodyonline.android.views.ImageUtils
import java.io.File
import java.util.Date

class StoreOrUploadPendingLiabilityWaiverSignature internal constructor(
    private val subscriberClientProfilePendingUpdateRepository: SubscriberClientProfilePendingUpdateRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val uploadSubscriberClientLiabilityWaiverSignature: UploadSubscriberClientLiabilityWaiverSignature,
    private val filesDir: File
) : UseCase<Bitmap, ResultState> {

    override suspend fun invoke(param: Bitmap?): ResultState {
        if (param == null) {
            return ResultState.Failure(IllegalArgumentException("No bitmap was provided"))
        }
        val identityUserId = getSelectedIdentityUserId()
            ?: return ResultState.Failure(DataNotFoundException("No selected identity id"))
        val timeStamp = Date().time
        val imageFileName = "signature_${identityUserId}_$timeStamp.jpg"
        val localImageFile = ImageUtils.saveBitmapToFile(imageFileName, filesDir, param, false, 80)
        val siteId = getSelectedLocationSubscriberId()
        val signature = LiabilityWaiverSignature(siteId, identityUserId, localImageFile)
        val selectedSubscriberClientId = getSelectedSubscriberClientId()
        if (selectedSubscriberClientId == null) {
            // Without a subscriber client the signature is kept as a pending update.
            subscriberClientProfilePendingUpdateRepository.setSignature(signature)
            return ResultState.Empty
        }
        val resource = uploadSubscriberClientLiabilityWaiverSignature(
            UploadWaiverSignatureParams(
                selectedSubscriberClientId,
                signature
            )
        )
        return when (resource) {
            is Outcome.Error -> ResultState.Failure(resource.error)
            is Outcome.Success -> ResultState.Done
        }
    }
}
