/*
 * Backs the liability waiver signature step. Two LiveData values expose the selected location and
 * the waiver as Resource wrappers, and their builder blocks start only once observed. Save hands a
 * signature bitmap to the store-or-upload interactor on the IO dispatcher and returns its
 * ResultState.
 */
package com.weldaza.fma.feature.profile

import android.graphics.Bitmap
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResult
import kotlinx.coroutines.Dispatchers
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import kotlinx.coroutines.withContext
import app.model.LiabilityWaiverEntity
import app.model.Location3 as Location
import app.client.profile.ResultState

@StabilityInferred(parameters = 0)
class LiabilityWaiverSignatureViewModel(
    internal val getSelectedLocation: GetSelectedLocation,
    internal val getLiabilityWaiver: GetLiabilityWaiver,
    internal val storeOrUploadPendingLiabilityWaiverSignature: StoreOrUploadPendingLiabilityWaiverSignature,
) : ViewModel() {

    /**
     * Every item from the composed location flow is re-emitted in order, so observers see each
     * state it produces.
     */
    val location: LiveData<Resource<Location>> = liveData {
        getSelectedLocation().composeResult().collect { emit(it) }
    }

    val liabilityWaiver: LiveData<Resource<LiabilityWaiverEntity>> = liveData {
        // Emits a single Resource built by the closure object, which receives this view model
        // instance.
        val result = SuspendComposeResult.compose(
            LiabilityWaiverSignatureViewModelLiabilityWaiverClosure1x1(this@LiabilityWaiverSignatureViewModel),
        )
        emit(result)
    }

    suspend fun save(fullBitmap: Bitmap): ResultState {
        // The caller resumes only after the bitmap is recycled, so it must not use the bitmap
        // again.
        return withContext(Dispatchers.IO) {
            storeOrUploadPendingLiabilityWaiverSignature(fullBitmap)
        }.also {
            // The bitmap is released once it has been stored or uploaded
            fullBitmap.recycle()
        }
    }
}
