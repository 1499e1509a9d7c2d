/*
 * Orders nullable card brands by passing the values CardBrand.e gives for each to compareNullable.
 */
package com.stripe.android.model

import comparison.compareNullable
import java.util.Comparator

class CardBrandComparator : Comparator<CardBrand> {
    override fun compare(o1: CardBrand?, o2: CardBrand?): Int {
        return compareNullable(CardBrand.e(o1), CardBrand.e(o2))
    }
}
