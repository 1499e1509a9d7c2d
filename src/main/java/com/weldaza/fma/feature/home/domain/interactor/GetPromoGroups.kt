/*
 * Reads the promotion groups from the selected studio's info.
 */
package com.weldaza.fma.feature.home.domain.interactor

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

/** The selected studio's promotion groups ("What's hot"). */
class GetPromoGroups(private val getSelectedGymInfo: GetSelectedGymInfo) {
    /**
     * A studio whose promo groups are null yields an empty list, so callers never see null.
     */
    suspend operator fun invoke(): List<WapPromoGroupEntity> = getSelectedGymInfo().promosGroups.orEmpty()
}
