/*
 * Builds the navigation action from the create-account screen to the login screen, carrying an
 * optional email and a flag in the destination's argument bundle. The private constructor and
 * private data class leave actionToLogin as the only way to obtain this action.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle

import androidx.navigation.NavDirections

import com.weldaza.infinitefitnesspeninsula.R

class CreateAccountFragmentDirections private constructor() {
  private data class ActionCreateAccountFragmentToLoginFragment(
    val userEmail: String? = null,
    val isCreateAccount: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_createAccountFragment_to_loginFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null email is still written under its key.
        result.putString("userEmail", this.userEmail)
        result.putBoolean("isCreateAccount", this.isCreateAccount)
        return result
      }
  }

  companion object {
    fun actionToLogin(userEmail: String? = null, isCreateAccount: Boolean = false): NavDirections =
        ActionCreateAccountFragmentToLoginFragment(userEmail, isCreateAccount)
  }
}
