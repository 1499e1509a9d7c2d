/*
 * Gives each category the text of its row.
 */
package mapper

import android.content.Context
import app.model.Category
import autopaylabel.autopayLabelText
import com.weldaza.fma.core.data.remote.model.AutopaysLabel

/** The text of a category's row. */
data class CategoryItem(val text: String)

/**
 * A program shows its own name. Every autopay category gets the same autopay label text, whatever
 * its other fields.
 */
fun Category.toCategoryItem(context: Context, autopaysLabel: AutopaysLabel): CategoryItem = when (this) {
    is Category.Program -> CategoryItem(name)
    is Category.Autopay -> CategoryItem(autopaysLabel.autopayLabelText(context))
}
