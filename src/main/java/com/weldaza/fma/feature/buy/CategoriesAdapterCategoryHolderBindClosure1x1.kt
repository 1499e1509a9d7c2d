/*
 * Supplies the Compose content for one category row in CategoriesAdapter, a titled list item
 * followed by a divider. The title comes from mapping the category with the adapter's display
 * options, and the click handler is a separate closure object built from the adapter and the
 * category.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.TextListItem
import mapper.toCategoryItem
import app.model.Category

/**
 * Renders a category row followed by a divider.
 */
internal class CategoriesAdapterCategoryHolderBindClosure1x1(
    private val item: Category,
    private val holder: CategoriesAdapter.CategoryHolder,
    private val adapter: CategoriesAdapter,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Scoping to the holder's itemView supplies the context that toCategoryItem needs to build
        // the title text.
        with(holder.itemView) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is computed during composition, so a change to displayOptions appears
                // only when this row recomposes or is bound again.
                TextListItem(
                    title = item.toCategoryItem(context, adapter.displayOptions).text,
                    onClick = CategoriesAdapterCategoryHolderBindClosure1x1x1x1(adapter, item)
                )
                ListItemDivider()
            }
        }
    }
}
