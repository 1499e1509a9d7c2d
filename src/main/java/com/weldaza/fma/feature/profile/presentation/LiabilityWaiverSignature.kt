package com.weldaza.fma.feature.profile.presentation

import android.util.Base64
import app.model.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.io.File

/**
 * A user's signature of a studio's liability waiver, saved as a JPEG [file] until it is sent.
 */
data class LiabilityWaiverSignature(
    val siteId: SiteId,
    val identityUserId: IdentityUserId,
    val file: File,
) {
    /** A studio has one liability waiver, named by the studio's site. */
    val waiverId: String get() = siteId.value

    val signature: Image get() = Image(file)

    /** The signature image; [data] is the JPEG as Base64. */
    class Image(private val file: File) {
        val data: String get() = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    }
}
