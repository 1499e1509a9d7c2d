package app.ui.animation

import androidx.annotation.AnimatorRes

/**
 * Offsets [id] by [groupDelays]
 */
open class GroupDelayAnimation(
    @AnimatorRes val id: Int,
    val groupDelays: LongArray,
)
