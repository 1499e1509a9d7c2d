package app.model

import com.weldaza.fma.core.domain.WapVersionStateEntity

/**
 * Whether the owner's branded app is enabled ([registered]) and the state of this app version.
 */
data class CheckUserEntity(
    val registered: Boolean,
    val wapVersionStateEntity: WapVersionStateEntity,
)
