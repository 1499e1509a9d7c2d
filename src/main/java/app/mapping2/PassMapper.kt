/*
 * Maps a remote Pass to MembershipInfo, with isActive supplied by the caller rather than read from
 * the pass.
 */
package app.mapping2

import app.model.MembershipInfo
import com.weldaza.fma.core.data.remote.model.Pass
import com.mindbodyonline.domain.ProgramType
import app.time.getIsoDateTime
import java.time.LocalDateTime

/**
 * Missing numbers become 0 and missing flags false; each present date string is parsed with the
 * getIsoDateTime formatter, so a malformed one throws DateTimeParseException rather than becoming
 * null.
 */
fun Pass.toPassModel(isActive: Boolean): MembershipInfo =
    MembershipInfo(
        id = id ?: 0,
        productId = productId ?: 0,
        name = name.orEmpty(),
        isActive = isActive,
        expirationDate = expirationDate?.let { LocalDateTime.parse(it, getIsoDateTime()) },
        activatedDate = activatedDate?.let { LocalDateTime.parse(it, getIsoDateTime()) },
        paymentDate = paymentDate?.let { LocalDateTime.parse(it, getIsoDateTime()) },
        isUnlimited = isUnlimited ?: false,
        sessionsRemaining = sessionsRemaining ?: 0,
        totalSessions = totalSessions ?: 0,
        programId = programId ?: 0,
        programType = ProgramType.fromString(programType),
        siteName = siteName.orEmpty(),
        siteId = siteId ?: 0,
        clientId = clientId ?: 0,
    )
