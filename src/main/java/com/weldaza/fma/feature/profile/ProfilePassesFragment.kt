/*
 * Passes page that shows PassesListViewModel's loading flag and view state in a RecyclerView. A
 * loaded state hands the pass list and its ViewConfigState to the adapter together, and an error
 * state shows a message instead. The fragment starts only the config fetch. The private adapter
 * renders pass rows and a placeholder layout for any other item.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import com.weldaza.fma.feature.profile.presentation.ViewConfigState
import com.weldaza.infinitefitnesspeninsula.R
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The Profile tab's Passes page: the selected user's active passes, then their inactive ones. */
class ProfilePassesFragment : Fragment(R.layout.fragment_profile_passes) {

    private val viewModel: PassesListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<RecyclerView>(R.id.passesList)
        val message = view.requireViewById<TextView>(R.id.passesMessage)
        val adapter = PassesAdapter()
        list.adapter = adapter
        // The loading flag toggles the spinner independently of the list and the message.
        viewModel.loading.observe(viewLifecycleOwner) { view.requireViewById<View>(R.id.passesLoading).isVisible = it }
        viewModel.passViewStates.observe(viewLifecycleOwner) { state ->
            message.isVisible = state is PassesViewState.Error
            when (state) {
                is PassesViewState.Loaded -> adapter.submit(state.passItems, state.viewConfig)
                is PassesViewState.Error -> message.setText(R.string.generic_error_message)
            }
        }
        // This runs after the observers, so the first state reaches them.
        viewModel.fetchViewConfig()
    }

    /**
     * Binds each pass row from its membership and the current config. Views are looked up by id at
     * every bind, because the holders keep no references.
     */
    private class PassesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<PassItem> = emptyList()
        /**
         * Until the first submit, activation dates are hidden.
         */
        private var viewConfig = ViewConfigState(showActivationDate = false)
        /**
         * This uses the device locale's medium date style.
         */
        private val dates = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

        fun submit(items: List<PassItem>, viewConfig: ViewConfigState) {
            this.items = items
            this.viewConfig = viewConfig
            // The whole list is rebound on every submit, with no diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * Type 1 is a pass. Anything else is type 0 and gets the empty-item layout.
         */
        override fun getItemViewType(position: Int) = if (items[position] is PassItem.Pass) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1) R.layout.profile_pass_item else R.layout.profile_pass_empty_item
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Placeholder rows have nothing to bind.
            val pass = (items[position] as? PassItem.Pass)?.membership ?: return
            val view = holder.itemView
            val context = view.context
            view.requireViewById<TextView>(R.id.passName).text = pass.name
            view.requireViewById<TextView>(R.id.passSite).text = pass.siteName
            // The order matters: an inactive pass shows inactive even if it is unlimited. An
            // active pass with 3 of 10 sessions left fills the remaining string with 3 and 10.
            view.requireViewById<TextView>(R.id.passRemaining).text = when {
                !pass.isActive -> context.getString(R.string.pass_inactive)
                pass.isUnlimited -> context.getString(R.string.pass_unlimited)
                else -> context.getString(R.string.pass_sessions_remaining, pass.sessionsRemaining, pass.totalSessions)
            }
            view.requireViewById<TextView>(R.id.passExpiration).text =
                pass.expirationDate?.let { context.getString(R.string.pass_expires, dates.format(it)) }
            view.requireViewById<TextView>(R.id.passActivation).run {
                // The line needs both the config flag and a date. Either one missing hides it.
                isVisible = viewConfig.showActivationDate && pass.activatedDate != null
                text = pass.activatedDate?.let { context.getString(R.string.pass_activated, dates.format(it)) }
            }
        }
    }

    companion object {
        fun newInstance() = ProfilePassesFragment()
    }
}
