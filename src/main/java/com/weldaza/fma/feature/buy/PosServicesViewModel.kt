package com.weldaza.fma.feature.buy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import kotlinx.coroutines.launch
import app.mapper.BookingAction
import params.GetUserProfileParam

class PosServicesViewModel(private val subscriberInfo: GetSubscriberClientHasRequiredInfo) :
    ViewModel() {

    val itemSelection = OneShotMutableLiveData<BookingAction>()

    /**
     * Checks if a user can proceed with processing a [CatalogItemOrPackageContainer].
     *
     * The user's profile and billing info are checked first; if they are complete,
     * the matching checkout or details action is posted.
     */
    fun itemSelected(item: CatalogItemOrPackageContainer) {
        viewModelScope.launch {

            val requiredInfoResult= subscriberInfo.execute(GetUserProfileParam())
            val result = when {
                requiredInfoResult.needsManualSetup -> BookingAction.PromptForCallToCompleteProfile(item, requiredInfoResult.canCreateProfile)
                requiredInfoResult.needsProfileCreation -> {
                    // Prompt for create profile/sign in
                    BookingAction.PromptForEditProfile(item)
                }
                requiredInfoResult.missingBillingInfo -> {
                    //user already has a profile but no billing info on file
                    BookingAction.PromptForBilling(item)
                }
                item.item != null -> {
                    BookingAction.StartCatalogItemCheckout(item.item)
                }
                item.`package` != null -> {
                    if (item.`package`.isContract) {
                        BookingAction.StartContractDetails(item.`package`)
                    } else {
                        BookingAction.StartPackageCheckout(item.`package`)
                    }
                }
                else -> BookingAction.UnknownAction(item)
            }
            itemSelection.postValue(result)
        }
    }

    /**
     * Reattempts the selection of the item held by the last posted [BookingAction]
     */
    fun retrySelection() {
        itemSelection.value?.container?.let {
            itemSelected(it)
        }
    }

}
