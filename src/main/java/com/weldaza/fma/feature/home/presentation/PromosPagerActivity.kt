/*
 * Shows the promotion groups in a Compose pager that opens on the group passed in the `promoGroup`
 * extra. `region` comes from the extras and goes to the pager and each promo item. The content
 * observes the view model's `promoGroups` and shows nothing until they first arrive. After that,
 * the toolbar title follows the pager's current group through `onGroupChange`. Both the toolbar's
 * close and the pager's own `onClose` finish the activity.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.presentation.composables.PromoItem
import com.weldaza.fma.feature.home.presentation.composables.PromoPager
import com.weldaza.fma.feature.home.presentation.composables.PromoPagerToolbar
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * What's hot: the studio's promotion groups as stories, from the group that was chosen (arguments `promoGroup` and
 * `region`, as the Home and More tabs pass them).
 */
class PromosPagerActivity : BmaAppCompatActivity() {

    private val viewModel: PromosPagerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val chosen = intent.extras?.getSerializable("promoGroup") as? WapPromoGroupEntity
        val region = intent.extras?.getString("region").orEmpty()
        setContent {
            BmaTheme {
                // A null value returns from the theme block, so nothing is drawn until the groups
                // are loaded.
                val groups = viewModel.promoGroups.observeAsState().value ?: return@BmaTheme
                // If the chosen group is missing or absent from the list, indexOfFirst gives -1,
                // which becomes 0. For example, a chosen id found at position 2 opens page 2, and
                // an unknown id opens page 0.
                val initialPage = groups.indexOfFirst { it.id == chosen?.id }.coerceAtLeast(0)
                // The title is remembered without a key, so it is set once from the first loaded
                // groups. After that, only onGroupChange changes it.
                var title by remember { mutableStateOf(groups.getOrNull(initialPage)?.name.orEmpty()) }
                Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.primary)) {
                    PromoPagerToolbar(title = title, onClose = ::finish)
                    PromoPager(
                        region = region,
                        promoGroups = groups,
                        initialPage = initialPage,
                        onGroupChange = { id -> title = groups.first { it.id == id }.name },
                        onClose = ::finish,
                    ) { promos, state, onPauseChange -> PromoItem(promos, state, region, onPauseChange) }
                }
            }
        }
    }
}
