package com.weldaza.fma.feature.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.findNavController

// The "continue with e-mail" button of the create-account landing screen.
internal fun CreateAccountLandingFragmentOnViewCreatedClosure1x3x1(fragment: CreateAccountLandingFragment): @Composable () -> Unit = {
    Button(
        onClick = { fragment.findNavController().navigate(CreateAccountLandingDirections.toCreateAccount()) },
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletonsCreateAccountLandingFragmentKtClosure,
    )
}
