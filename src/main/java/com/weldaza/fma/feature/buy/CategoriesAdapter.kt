/*
 * Shows the Buy tab's categories, one ComposeView row each. setItems swaps the whole list and the
 * autopay label at once and redraws every row. Each holder builds its row from the category and
 * this adapter, and a tap reaches whatever listener is set at that moment.
 */
package com.weldaza.fma.feature.buy

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.model.Category
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.data.remote.model.AutopaysLabel

/** The rows of the Buy tab: one per category; [listener] gets the tapped one. */
class CategoriesAdapter(var listener: ((Category) -> Unit)? = null) : RecyclerView.Adapter<CategoriesAdapter.CategoryHolder>() {

    private var items: List<Category> = emptyList()

    /** How the autopay row is named. */
    var displayOptions = AutopaysLabel(null)

    fun setItems(categories: List<Category>, autopaysLabel: AutopaysLabel) {
        items = categories
        displayOptions = autopaysLabel
        // No diffing: every row is rebound, which also picks up the new label.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The holder gets an empty ComposeView; its content is set only in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(ComposeView(parent.context))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) = holder.bind(items[position], this)

    class CategoryHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
        fun bind(item: Category, adapter: CategoriesAdapter) {
            val row = CategoriesAdapterCategoryHolderBindClosure1x1(item, this, adapter)
            // setContent replaces the previous composition when a recycled holder is bound to
            // another category.
            composeView.setContent { BmaTheme { row() } }
        }
    }
}
