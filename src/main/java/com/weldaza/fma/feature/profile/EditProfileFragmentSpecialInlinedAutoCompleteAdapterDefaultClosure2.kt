package com.weldaza.fma.feature.profile

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import app.model.AutoCompleteItem
import similarity.SimilarityMatcher

/**
 * Creates a [AutoCompleteAdapter] for [AutoCompleteItem] values backed by the host fragment's
 * layout inflater.
 *
 * @property fragment Host fragment providing the [LayoutInflater] used to inflate dropdown views.
 * @property layoutResource Dropdown item layout resource identifier.
 * @property textViewResourceId View identifier within the dropdown layout holding the label text.
 * @property items Source [AutoCompleteItem] collection for the adapter.
 * @property filterSimilarityMatcher Matcher used when filtering entries.
 * @property filterSimilarityThreshold Threshold applied to [SimilarityMatcher] comparisons.
 * @property afterValidationAutoFix Callback invoked after validation auto-fix.
 */
class EditProfileFragmentSpecialInlinedAutoCompleteAdapterDefaultClosure2(

    private val fragment: Fragment,

    private val layoutResource: Int,

    private val textViewResourceId: Int,

    private val items: List<AutoCompleteItem>,

    private val filterSimilarityMatcher: SimilarityMatcher,

    private val filterSimilarityThreshold: Double,

    private val afterValidationAutoFix: (AutoCompleteItem) -> Unit,

) : () -> AutoCompleteAdapter<AutoCompleteItem> {

    override fun invoke(): AutoCompleteAdapter<AutoCompleteItem> =

        AutoCompleteAdapter(

            inflater = fragment.layoutInflater,

            layoutResource = layoutResource,

            textViewResourceId = textViewResourceId,

            dataList = items,

            filterSimilarityMatcher = filterSimilarityMatcher,

            filterSimilarityThreshold = filterSimilarityThreshold,

            afterValidationAutoFix = afterValidationAutoFix

        )

}
