package app.ui.animation

import com.weldaza.infinitefitnesspeninsula.R

object ShimmerAnimation : GroupDelayAnimation(
    id = R.animator.shimmer_loading,
    groupDelays = longArrayOf(
        // start
        0L,
        // first delay
        250L,
        // second delay
        500L,
        // third delay
        750L,
        // fourth delay
        1000L
    )
)
