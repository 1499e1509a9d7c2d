package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.GymLiveEditAdapter
import java.io.Serializable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GymInfo(
    @SerializedName("contacts")
    val contacts: Contacts?,
    @SerializedName("settings")
    val settings: GymSettings?,
    @SerializedName("live_edit")
    @JsonAdapter(GymLiveEditAdapter::class)
    val liveEdit: GymLiveEdit?,
    @SerializedName("promos_groups")
    val promoGroups: List<PromoGroup>?
) : Serializable {

    val promosGroups: List<com.weldaza.fma.core.data.remote.model.PromosGroup>?
        get() = promoGroups?.map { it.promoGroup }

    val contact: Contact?
        get() = contacts?.contact

    val siteId: Int
        get() = try {
            contact?.siteId?.toInt() ?: 0
        } catch (ex: NumberFormatException) {
            0
        }

    fun posViewModelState() = PosViewModelState(settings)

    /** The studio (its name), its purchasing settings and its site id, for the profile's wallet. */
    fun site() = GymSite(contact?.title.orEmpty())
    fun config() = GymPurchasing(settings)
    fun siteId(): Long = siteId.toLong()

    val siteLocationId: Int
        get() = try {
            contact?.locationId?.toInt() ?: 0
        } catch (ex: NumberFormatException) {
            0
        }
}

/** The studio's settings for the More tab's rows. */
class PosViewModelState(private val settings: GymSettings?) {
    fun barcodeFormat() = settings?.barcodeType.orEmpty()
    /** The member's own check-in id (the ID card) is shown unless the studio hides it. */
    fun hasPrimarySubscriber() = settings?.hideIdCard != true
    fun hasPromoGroups() = settings?.enableWhatsHotTab == true
    fun hasPerkville() = settings?.perkvilleEnabled == true
    fun hasReviews() = settings?.disableReviewsTab != true
}

class GymSite(private val name: String) {
    fun name() = name
}

/** Whether the studio sells in the app (its Buy tab is on). */
class GymPurchasing(private val settings: GymSettings?) {
    fun isEnabled() = settings?.enableBuyServicesTab == true
}
