/*
 * Models the next step for a booking: starting checkout or contract details for a catalog item or
 * package, or prompting the user for billing, for profile editing or for a call to complete the
 * profile. The container getter lets callers read the item behind any prompt without matching each
 * subtype. Its when is exhaustive over the sealed subclasses, so every new subclass must be added
 * there.
 */
package app.mapper

import app.client.profile.AllowCreateSubscriberClientProfileResult
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

sealed class BookingAction {
    // Container the action refers to; checkout and contract actions carry none.
    val container: CatalogItemOrPackageContainer?
        get() = when (this) {
            is StartCatalogItemCheckout, is StartContractDetails, is StartPackageCheckout -> null
            is PromptForEditProfile -> item
            is PromptForCallToCompleteProfile -> item
            is PromptForBilling -> item
            is UnknownAction -> item
        }

    data class StartCatalogItemCheckout(val catalogItem: CatalogItem) : BookingAction()

    data class StartPackageCheckout(val catalogPackage: CatalogPackage) : BookingAction()

    data class StartContractDetails(val catalogPackage: CatalogPackage) : BookingAction()

    data class PromptForBilling(val item: CatalogItemOrPackageContainer): BookingAction()

    data class PromptForEditProfile(val item: CatalogItemOrPackageContainer): BookingAction()

    data class PromptForCallToCompleteProfile(
        val item: CatalogItemOrPackageContainer,
        val allowCreateSubscriberClientProfileResult: AllowCreateSubscriberClientProfileResult
    ) : BookingAction()

    data class UnknownAction(val item: CatalogItemOrPackageContainer): BookingAction()
}
