package profile.mapping

import com.weldaza.fma.feature.profile.domain.ClientRank2
import com.weldaza.fma.feature.profile.domain.ProfileRankInfo
import com.weldaza.fma.feature.profile.domain.RankColor
import com.mindbodyonline.fitmetrix.api.model.ClientRank
import com.mindbodyonline.fitmetrix.api.model.Color
import com.mindbodyonline.fitmetrix.api.model.RankInfo

// Expands a short "#RGB" hex color to the full "#RRGGBB" form.
private fun String.expandShortHex(): String =
    if (length == 4) replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3") else this

/**
 * For example, hex "#abc" becomes "#aabbcc"; strings of any other length, and null, pass through
 * unchanged.
 */
private fun Color.toDomainColor() = RankColor(
    hex = hex?.expandShortHex(),
    hexOpacity = hexOpacity
)

/**
 * A null badge or a null badge color yields a null badgeColor.
 */
private fun RankInfo.toDomainRankInfo() = ProfileRankInfo(
    rankOrder = rankOrder,
    beltColor = beltColor?.toDomainColor(),
    classCount = classCount,
    rankTitle = rankTitle,
    description = description,
    requiredClassCount = requiredClassCount,
    badgeTitle = badgeTitle,
    badgeColor = badge?.color?.toDomainColor()
)

/**
 * Every field except rankInfo is copied as is; only rankInfo gets nested mapping.
 */
internal fun ClientRank.toDomainRank() = ClientRank2(
    status = status,
    classCount = classCount,
    rewardId = rewardId,
    typeDescription = typeDescription,
    requiredClassCount = requiredClassCount,
    rankInfo = rankInfo?.toDomainRankInfo(),
    programInfo = programInfo,
    userCurrency = userCurrency
)
