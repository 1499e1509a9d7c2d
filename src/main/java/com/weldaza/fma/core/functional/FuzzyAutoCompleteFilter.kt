package com.weldaza.fma.core.functional

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale
import matching.FuzzyMatcher
import matching.Matcher

@StabilityInferred(parameters = 0)
class FuzzyAutoCompleteFilter<T>(
    private val matcher: Matcher<Double>,
    private val threshold: Double,
    getOriginalValues: () -> List<AutoCompleteAdapter.Item<T>>,
    onFilterResults: (List<FilterBase.FilterResult<T>>) -> Unit
) : FilterBase<T>(getOriginalValues, onFilterResults) {
    override fun filter(constraint: CharSequence): List<FilterBase.FilterResult<T>> {
        val keyword = constraint.toString().uppercase(Locale.getDefault())
        val original: List<AutoCompleteAdapter.Item<T>> = getOriginalValues()

        // Map each item to its FilterResult
        val allResults = original.map { item ->
            val scores = item.upperMatches.associateWith { match ->
                // 1: Get the original matching score
                var score: Double = FuzzyMatcher(matcher, keyword).match(match)
                // 2: if the match starts with the keyword, then increase the score
                if (match.startsWith(keyword)) {
                    score += 1 - score * 0.5
                }
                score
            }
            FilterBase.FilterResult(item = item, itemMatchScores = scores)
        }

        // Prefer near-exact matches; fall back to the threshold filter when there are none.
        val aboveNinety = allResults.filter { it.score >= 0.9 }
        return aboveNinety.ifEmpty { allResults.filter { it.score > threshold } }
    }
}
