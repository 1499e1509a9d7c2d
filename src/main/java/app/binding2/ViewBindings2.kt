/*
 * Binding adapters that map nullable layout attributes onto view state: a fading visibility
 * toggle, the activated flag, plain visibility, and an accessibility delegate. The fade runs alpha
 * between the current and target shown states, then settles visibility in its listener. Hidden
 * views are set to GONE, so they take no layout space.
 */
@file:JvmName("ViewBindings2")

package app.binding2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.databinding.BindingAdapter
import com.weldaza.fma.core.functional.isTrue

@BindingAdapter("animatedIsVisible")
fun View.setAnimatedIsVisible(visible: Boolean?) {
    // Start comes from visibility rather than alpha, e.g. a VISIBLE view bound to false fades 1.0
    // to 0.0, then ends GONE with alpha reset to 1.
    val start = if (visibility == View.VISIBLE) 1.0f else 0.0f
    val end = if (visible.isTrue()) 1.0f else 0.0f
    ObjectAnimator.ofFloat(this, View.ALPHA, start, end).apply {
        // Starting this cancels a running alpha animator on the same view, so quick rebinds don't
        // fight over the final state.
        setAutoCancel(true)

        addListener(object : Animator.AnimatorListener {
            private var isCancelled = false
            override fun onAnimationRepeat(animator: Animator) {
            }

            // Android still calls onAnimationEnd after a cancel, which is why the flag is checked
            // here.
            override fun onAnimationEnd(animator: Animator) {
                // A cancelled run leaves the view as the newer animation sets it
                if (isCancelled.not()) {
                    alpha = 1f
                    visibility = if (visible.isTrue()) View.VISIBLE else View.GONE
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                isCancelled = true
            }

            override fun onAnimationStart(animator: Animator) {
                // Showing happens at start so the fade-in is drawn, while hiding waits for the end
                // so the fade-out stays visible.
                if (visible.isTrue()) visibility = View.VISIBLE
            }
        })

        start()
    }
}

@BindingAdapter("isActivated")
fun View.setActivated(activated: Boolean?) {
    isActivated = activated.isTrue()
}

@BindingAdapter("isVisible")
fun View.setIsVisible(visible: Boolean?) {
    visibility = if (visible.isTrue()) View.VISIBLE else View.GONE
}

@BindingAdapter(
    value = [
        "accessibilityRoleDescription",
        "accessibilityClickActionLabel",
        "accessibilityCanOpenPopup",
    ],
    requireAll = false
)
fun setAccessibilityDelegate(
    view: View,
    roleDescription: String? = null,
    clickActionLabel: String? = null,
    canOpenPopup: Boolean? = null,
) {
    // With neither role description nor click label, the delegate is cleared, so canOpenPopup
    // alone has no effect.
    ViewCompat.setAccessibilityDelegate(
        view, if (roleDescription == null && clickActionLabel == null) null
        else object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The default node info is filled first, and the bound values then override it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                roleDescription?.let { info.roleDescription = it }
                clickActionLabel?.let {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            it
                        )
                    )
                }
                canOpenPopup?.let { info.setCanOpenPopup(it) }
            }
        })
}
