/*
 * Shows a list of users to pick from. A tap records the chosen user, with the region taken from
 * the navigation arguments, on a view model shared with the host activity, then pops this screen
 * off the back stack.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.fma.feature.common.navigation.setupNavigation
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import databinding.UserSelectionBinding
import decoration.ListDividerDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserSelectionFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the selection made here stays readable by other fragments after
     * this one is popped.
     */
    private val viewModel: UserViewModel by sharedViewModel()

    private val navArgs: UserSelectionFragmentArgs by navArgs()

    /**
     * Set from the navigation arguments before the adapter's click callback can read it.
     */
    private var region: String? = null

    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = UserSelectionBinding.inflate(inflater).also {
            with(it) {
                // The view's lifecycle, not the fragment's, so bound observers stop when the view
                // is destroyed.
                lifecycleOwner = viewLifecycleOwner
                viewModel = this@UserSelectionFragment.viewModel
            }
        }

        binding.appBar.toolbar.apply {
            setupNavigation(this, findNavController(), activity)
        }

        region = navArgs.region

        binding.recyclerView.run {
            adapter = UserSelectionAdapter(viewLifecycleOwner) {
                // The selection is stored before popping, so the previous screen sees it as soon
                // as it resumes.
                viewModel.selectUser(it, region)
                findNavController().popBackStack()
            }
            addItemDecoration(
                ListDividerDecoration(
                    context = this@UserSelectionFragment.context,
                    layoutResId = R.drawable.list_divider_with_horizontal_margin,
                    spaceSize = 1
                ),
            )
        }

        return binding.root
    }
}
