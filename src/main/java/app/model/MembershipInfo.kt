package app.model

import com.mindbodyonline.domain.ProgramType
import java.time.LocalDateTime

/** A pass (membership, class pack) a client holds at a site, as the Passes tab lists it. */
data class MembershipInfo(
    val id: Long,
    val productId: Long,
    val name: String,
    val isActive: Boolean,
    val expirationDate: LocalDateTime?,
    val activatedDate: LocalDateTime?,
    val paymentDate: LocalDateTime?,
    val isUnlimited: Boolean,
    val sessionsRemaining: Int,
    val totalSessions: Int,
    val programId: Int,
    val programType: ProgramType,
    val siteName: String,
    val siteId: Long,
    val clientId: Long,
)
