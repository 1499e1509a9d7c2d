/*
 * Observer for the state dropdown's option list. Whenever a new list arrives it clears the state
 * input's filter and does not read the items themselves.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.Observer
import app.binding.EditProfileBinding
import app.model.AutoCompleteItem
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.common.widget.clearFilter

internal class StateOptionsObserver(
    private val binding: EditProfileBinding,
) : Observer<List<AutoCompleteAdapter.Item<AutoCompleteItem>>> {
    override fun onChanged(items: List<AutoCompleteAdapter.Item<AutoCompleteItem>>) {
        binding.stateInput.clearFilter()
    }
}
