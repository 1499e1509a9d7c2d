/*
 * Equality stands for identity, so an edited item counts as removed and added, not changed.
 */
package com.weldaza.fma.feature.common.widget.recyclerview

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Items are the same when they are equal. */
class DefaultDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * Suppresses the lint warning raised for comparing contents with ==.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
