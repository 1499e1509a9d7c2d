/*
 * Starts animators for several view groups at once, tagging each view's animator with its group's
 * index.
 */
package app.ui.animation

import android.animation.AnimatorSet
import android.view.View

fun AnimatorSet.playStaggered(
    groupDelayAnimation: GroupDelayAnimation,
    vararg views: List<View>
) {
    val groupDelays = groupDelayAnimation.groupDelays
    // For example, two group delays with three view lists throws IllegalArgumentException before
    // anything plays.
    require(groupDelays.size >= views.size) {
        "Animation only allows for ${groupDelays.size} group(s) but there are ${views.size} groups(s)."
    }

    // All group animators are flattened into one playTogether call.
    playTogether(
        views.mapIndexed { groupIndex, group ->
            group.map { view ->
                view.createGroupAnimator(groupDelayAnimation, groupIndex)
            }
        }.flatten()
    )
}
