/*
 * RecyclerView adapter for a footer that has one row while a paged list is loading or has failed,
 * and no row otherwise. setLoadState compares the new state with the stored one, sends the
 * matching insert, remove or change notification for position 0 and then stores the state, which
 * getItemCount and onBindViewHolder read. The row shows a spinner while loading, and shows an
 * error message only when a retry callback exists.
 */
package com.weldaza.fma.feature.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setDebouncedClickListener
import app.binding.LoadingStateBinding

class LoadingStateAdapter(
    private val retry: (() -> Unit)? = null,
) : RecyclerView.Adapter<LoadingStateAdapter.LoadingStateViewHolder>() {

    /**
     * Starts as Idle, so the adapter has no row until a loading or error state arrives.
     */
    private var loadState: PagedListState = PagedListState.Idle

    // The single footer row is shown only while loading or after an error.
    private fun isLoadingState(loadState: PagedListState): Boolean =
        loadState is PagedListState.Loading || loadState is PagedListState.ErrorState

    override fun onBindViewHolder(holder: LoadingStateViewHolder, position: Int) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingStateViewHolder {
        val binding = LoadingStateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return LoadingStateViewHolder(binding)
    }

    fun setLoadState(loadingState: PagedListState) {
        // An equal state returns early, so repeating the same state sends no notification.
        if (loadState != loadingState) {
            val wasLoading = isLoadingState(loadState)
            val isLoading = isLoadingState(loadingState)

            when {
                // Loading to Idle removes the row, Idle to Loading inserts it and Loading to
                // ErrorState rebinds it; moving between two states that both hide the row matches
                // no branch.
                wasLoading && !isLoading -> notifyItemRemoved(0)
                isLoading && !wasLoading -> notifyItemInserted(0)
                wasLoading && isLoading -> notifyItemChanged(0)
            }
            loadState = loadingState
        }
    }

    override fun getItemCount(): Int = if (isLoadingState(loadState)) 1 else 0

    inner class LoadingStateViewHolder(
        private val binding: LoadingStateBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(loadState: PagedListState) {
            binding.errorMessage.visibility =
                if (loadState is PagedListState.ErrorState && retry != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.loadingIcon.visibility =
                if (loadState is PagedListState.Loading) View.VISIBLE else View.GONE

            // The whole row takes clicks in both the loading and error states; with no retry
            // callback a click does nothing.
            itemView.setDebouncedClickListener { retry?.invoke() }
        }
    }
}
