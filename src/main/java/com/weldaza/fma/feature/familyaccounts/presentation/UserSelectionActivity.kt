/*
 * Shows a list of users and, when one is tapped, passes that user and the optional region from the
 * launching intent to the view model, then closes the screen. The view model is also bound to the
 * layout. Every close, including the toolbar's back button, goes through finish, so it always
 * plays the slide-out transition.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationOnClick
import com.weldaza.infinitefitnesspeninsula.R
import databinding.UserSelectionBinding
import decoration.ListDividerDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSelectionActivity : BmaAppCompatActivity() {

    private val viewModel: UserViewModel by viewModel()

    private var region: String? = null

    override fun finish() {
        super.finish()
        // Runs after super.finish() so this exit uses the slide animations instead of the default.
        overridePendingTransition(R.anim.slide_in_start, R.anim.slide_out_end)
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserSelectionBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            // Lets bound observable values in the layout follow this activity's lifecycle.
            it.lifecycleOwner = this
            it.viewModel = viewModel
        }
        binding.appBar.toolbar.apply {
            // Falls back to switch_profile when the intent has no extras or no title key.
            title = getString(
                intent.extras?.getInt("title_res_id", R.string.switch_profile) ?: R.string.switch_profile
            )
            setSupportActionBar(this)
            setNavigationOnClick(this) { finish() }
        }
        // Stays null when no region was supplied, and is passed to selectUser unchanged.
        region = intent.extras?.getString("region")

        binding.recyclerView.run {
            adapter = UserSelectionAdapter(this@UserSelectionActivity) {
                // The selection is made before finish, so it is issued before the screen closes.
                viewModel.selectUser(it, region)
                finish()
            }
            addItemDecoration(
                ListDividerDecoration(
                    context = this@UserSelectionActivity,
                    layoutResId = R.drawable.list_divider_with_horizontal_margin,
                    spaceSize = ITEM_SPACING
                )
            )
        }
    }

    companion object {

        private const val ITEM_SPACING = 1
    }
    // endregion
}
