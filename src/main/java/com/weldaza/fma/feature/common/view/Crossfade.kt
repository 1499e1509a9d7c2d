package com.weldaza.fma.feature.common.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.animation.doOnEnd

/** Fades this view out and [next] in; this view is gone at the end. */
fun View.crossfadeTo(next: View): AnimatorSet = AnimatorSet().apply {
    next.alpha = 0f
    next.visibility = View.VISIBLE
    playTogether(ObjectAnimator.ofFloat(this@crossfadeTo, View.ALPHA, 0f), ObjectAnimator.ofFloat(next, View.ALPHA, 1f))
    doOnEnd { this@crossfadeTo.visibility = View.GONE }
}
