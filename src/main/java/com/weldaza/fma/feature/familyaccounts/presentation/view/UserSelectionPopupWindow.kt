/*
 * A focusable popup listing users from UserViewModel, fully built in the constructor. initialize
 * sets the background, inflates the popup binding, wires the view model, title and a
 * UserSelectionAdapter, then installs the root as content view. Row clicks go to a closure holding
 * the view model, the region and this popup. The init block then measures the content so that
 * showCenteredBelow can use its measured width.
 */
package com.weldaza.fma.feature.familyaccounts.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import androidx.transition.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionAdapter
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import databinding.UserSelectionPopupBinding
import decoration.ListDividerDecoration

class UserSelectionPopupWindow(
    context: Context,
    layoutInflater: LayoutInflater,
    lifecycleOwner: LifecycleOwner,
    userViewModel: UserViewModel,
    @StringRes titleResId: Int,
    region: String?,
) : PopupWindow(context) {

    init {
        initialize(context, layoutInflater, lifecycleOwner, userViewModel, titleResId, region)
        // This must run after initialize, because contentView is only set there. A 0 spec is
        // UNSPECIFIED, so the content measures at its natural size.
        contentView.measure(0, 0)
    }

    // Shows the popup below the anchor, horizontally centered on it.
    fun showCenteredBelow(anchor: View) {
        // The x offset centers the popup on the anchor. For example, content 300 px wide and
        // anchor 100 px gives -(300 - 100) / 2 = -100, so the popup starts 100 px left of the
        // anchor.
        super.showAsDropDown(
            anchor,
            (-(contentView.measuredWidth - anchor.width)) / 2,
            0,
            1
        )
    }

    private fun initialize(
        context: Context,
        layoutInflater: LayoutInflater,
        owner: LifecycleOwner,
        userViewModel: UserViewModel,
        @StringRes titleResId: Int,
        region: String?,
    ) {
        setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.abc_popup_background_mtrl_mult)
        )
        // Focusable, so the popup takes input focus and receives key events while shown.
        isFocusable = true

        with(UserSelectionPopupBinding.inflate(layoutInflater)) {
            // Binding expressions in the popup observe LiveData only with an owner set.
            lifecycleOwner = owner
            setViewModel(userViewModel)
            title.text = context.getString(titleResId)
            userList.adapter = UserSelectionAdapter(
                owner,
                UserSelectionPopupWindowInitializeClosure1x1(userViewModel, region, this@UserSelectionPopupWindow)
            )
            userList.addItemDecoration(
                ListDividerDecoration(
                    context,
                    com.weldaza.infinitefitnesspeninsula.R.drawable.list_divider_with_horizontal_margin,
                    1
                )
            )
            // Assigned last, once every view is configured; the init block's measure depends on
            // it.
            contentView = root
        }
    }
}
