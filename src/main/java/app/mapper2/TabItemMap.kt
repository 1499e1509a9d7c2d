package app.mapper2

import app.model.TabItem

/** A tab's stable id in the Book screen's pager: the same tab keeps its id when the tabs are set again. */
val TabItem.itemId: Long
    get() = toString().hashCode().toLong()
