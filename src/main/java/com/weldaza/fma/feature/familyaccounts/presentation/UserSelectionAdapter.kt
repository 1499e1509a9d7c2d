/*
 * Shows FamilyAccountSelection items in a RecyclerView, each row a data-bound layout tied to the
 * given lifecycle owner, and passes the tapped row's identity user id to the optional listener. A
 * full bind sets the whole item and the click handler. A partial bind carrying the
 * "selection_changed" payload only toggles the selected icon. Item diffing is done by
 * UserSelectionDiffCallback.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import databinding.UserSelectionItemBinding

class UserSelectionAdapter(
    private val owner: LifecycleOwner,
    private val itemClickListener: ((IdentityUserId) -> Unit)?,
) :
    ListAdapter<FamilyAccountSelection, BindingViewHolder<UserSelectionItemBinding>>(
        UserSelectionDiffCallback(),
    ) {

    override fun onBindViewHolder(
        holder: BindingViewHolder<UserSelectionItemBinding>,
        position: Int,
    ) {
        holder.binding.setItem(getItem(position))
        // The click handler looks the item up by the position captured at bind time, not by the
        // item object.
        holder.binding.root.setOnClickListener { handleItemClick(position, it) }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<UserSelectionItemBinding>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val item = getItem(position)
        // Payloads other than "selection_changed" are ignored. An empty payload list goes to
        // super, which calls the two-argument bind for a full rebind.
        if (payloads.isNotEmpty()) {
            for (obj in payloads) {
                if (obj == "selection_changed") {
                    val binding = holder.binding
                    // 0 and 8 are View.VISIBLE and View.GONE, so a selected item shows the icon
                    // and an unselected one removes it from layout.
                    binding.selectedIcon.visibility = if (item.isSelected) 0 else 8
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<UserSelectionItemBinding> {
        val userSelectionItemBinding = UserSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        // Without a lifecycle owner, LiveData expressions in the row layout would not update.
        userSelectionItemBinding.lifecycleOwner = this.owner
        return BindingViewHolder(userSelectionItemBinding)
    }

    private fun handleItemClick(position: Int, view: View?) {
        // With a null listener, taps are accepted but do nothing.
        itemClickListener?.let {
            it(getItem(position).identityUserId)
        }
    }
}
