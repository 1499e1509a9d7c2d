package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import locator.KoinViewModelLocator
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import qualifier.ViewModelQualifier

/**
 * Resolves the [EditSubscriberClientProfileViewModel] used by [EditProfileFragment].
 *
 * @property callbacks Fragment-bound callbacks providing the scoping context for Koin lookup.
 * @property qualifier Optional Koin qualifier identifying the desired [EditSubscriberClientProfileViewModel] instance.
 * @property owner Lambda returning the [KoinViewModelLocator] for scoped resolution.
 * @property parameters Optional parameter holder factory forwarded to the Koin view-model factory.
 */
class EditProfileFragmentSpecialInlinedViewModelDefaultClosure2(

    private val callbacks: ComponentCallbacks,

    private val qualifier: ViewModelQualifier?,

    private val owner: () -> KoinViewModelLocator,

    private val parameters: (() -> ParametersHolder)?,

) : () -> ViewModel {

    override fun invoke(): ViewModel = callbacks.getViewModel(

        qualifier,

        EditSubscriberClientProfileViewModel::class,

        owner,

        parameters

    )

}
