/*
 * Sets a view's click listener from a Kotlin lambda.
 */
package com.weldaza.fma.feature.common.view

import android.view.View

fun View.setClickListener(listener: (View) -> Unit) = setOnClickListener(listener)
