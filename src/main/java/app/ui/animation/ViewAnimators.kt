package app.ui.animation

import android.animation.Animator
import android.view.View
import androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat

/**
 * Creates an animator for a [View].
 * @param groupIndex group index to sync the animator with the other animators in the AnimatorSet.
 * The first viewGroup should be index 0
 */
fun View.createGroupAnimator(animation: GroupDelayAnimation, groupIndex: Int): Animator {
    require(0 <= groupIndex && groupIndex < animation.groupDelays.size) {
        "groupIndex: $groupIndex is out of range of groupDelays: ${animation.groupDelays.size}"
    }
    val animator = AnimatorInflaterCompat.loadAnimator(context, animation.id)

    animator.setTarget(this)
    animator.startDelay = animation.groupDelays[groupIndex]
    return animator
}
