/*
 * Binding adapter that feeds a bound list to the RecyclerView's ListAdapter, if one is attached.
 */
package app.binding2

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
@BindingAdapter("list")
fun <T> RecyclerView.setList(list: List<T>?) =
    (adapter as? ListAdapter<T, *>)?.submitList(list)
