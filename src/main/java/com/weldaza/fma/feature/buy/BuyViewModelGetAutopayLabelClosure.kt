package com.weldaza.fma.feature.buy

import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import kotlinx.coroutines.CoroutineScope

/** Reads the studio's autopay label from its settings and hands it to [onComplete]. */
internal class BuyViewModelGetAutopayLabelClosure(
    private val onComplete: (AutopaysLabel) -> Unit,
    private val viewModel: BuyViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onComplete(AutopaysLabel(viewModel.getGymSettings()?.autopayLabel))
    }
}
