package com.weldaza.fma.feature.profile

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import app.model.CountryEntity
import similarity.SimilarityMatcher

/**
 * Builds a [AutoCompleteAdapter] for [CountryEntity] values backed by the host fragment's
 * layout inflater.
 *
 * @property fragment Host fragment supplying the [LayoutInflater].
 * @property layoutResource Dropdown item layout resource identifier.
 * @property textViewResourceId View identifier within the dropdown layout presenting the country label.
 * @property items Source [CountryEntity] collection backing the adapter.
 * @property filterSimilarityMatcher Matcher used when filtering entries.
 * @property filterSimilarityThreshold Threshold applied to [SimilarityMatcher] comparisons.
 * @property afterValidationAutoFix Callback invoked after validation auto-fix.
 */
class EditProfileFragmentSpecialInlinedAutoCompleteAdapterDefaultClosure(

    private val fragment: Fragment,

    private val layoutResource: Int,

    private val textViewResourceId: Int,

    private val items: List<CountryEntity>,

    private val filterSimilarityMatcher: SimilarityMatcher,

    private val filterSimilarityThreshold: Double,

    private val afterValidationAutoFix: (CountryEntity) -> Unit,

) : () -> AutoCompleteAdapter<CountryEntity> {

    override fun invoke(): AutoCompleteAdapter<CountryEntity> =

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
