package com.weldaza.fma.feature.buy

import app.model.Category

/** A tap on a category's row: hands the category to the adapter's listener. */
internal class CategoriesAdapterCategoryHolderBindClosure1x1x1x1(
    private val adapter: CategoriesAdapter,
    private val item: Category,
) : () -> Unit {
    override fun invoke() {
        adapter.listener?.invoke(item)
    }
}
