/*
 * Loads the promo groups when promoGroups gets an active observer and maps each group's entries
 * into a Promo list.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.model.Promo

/** The studio's promotion groups for the promo pager ("What's hot"), those with promos only. */
class PromosPagerViewModel(private val getPromoGroups: GetPromoGroups) : ViewModel() {
    val promoGroups: LiveData<List<PromoGroup>> = liveData {
        emit(
            getPromoGroups().mapNotNull { group ->
                val promos = group.promos.orEmpty().mapNotNull { it.promo }.mapIndexed { i, promo ->
                    Promo(promo.title.orEmpty(), promo.fullUrl ?: promo.url.orEmpty(), promo.link.orEmpty(), promo.number ?: i)
                }
                // A group whose promos are missing or all null is dropped. A missing number falls
                // back to the index after nulls are removed: for [null, A, B] with no numbers, A
                // gets 0 and B 1.
                promos.takeIf { it.isNotEmpty() }?.let { PromoGroup(group.id, group.name.orEmpty(), it) }
            }
        )
    }
}
