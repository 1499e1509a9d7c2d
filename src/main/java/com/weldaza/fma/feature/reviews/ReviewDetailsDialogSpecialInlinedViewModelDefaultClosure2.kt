/*
 * Produces the ReviewDetailsViewModel on demand. Each invoke passes the callbacks, the optional
 * qualifier, the view model class and the optional owner and parameter factories to a_2.a, and
 * returns its result.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import locator.KoinViewModelLocator
import org.koin.androidx.viewmodel.ext.android.a_2
import org.koin.core.parameter.ParametersHolder
import qualifier.Qualifier

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: (() -> KoinViewModelLocator)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner and parameters are passed as the functions themselves, not their results, and
        // either may be null.
        return a_2.a(callbacks, qualifier, ReviewDetailsViewModel::class, owner, parameters)
    }
}
