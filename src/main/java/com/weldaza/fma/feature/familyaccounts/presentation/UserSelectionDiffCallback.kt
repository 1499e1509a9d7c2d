package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same member by identity; a change of selection alone is sent as the "selection_changed" payload. */
class UserSelectionDiffCallback : DiffUtil.ItemCallback<FamilyAccountSelection>() {
    override fun areItemsTheSame(oldItem: FamilyAccountSelection, newItem: FamilyAccountSelection) =
        oldItem.identityUserId == newItem.identityUserId

    override fun areContentsTheSame(oldItem: FamilyAccountSelection, newItem: FamilyAccountSelection) = oldItem == newItem

    override fun getChangePayload(oldItem: FamilyAccountSelection, newItem: FamilyAccountSelection): Any? =
        "selection_changed".takeIf { oldItem.copy(isSelected = newItem.isSelected) == newItem }
}
