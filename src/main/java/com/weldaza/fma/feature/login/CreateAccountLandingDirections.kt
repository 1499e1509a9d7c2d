/*
 * Builds the navigation requests that leave the create-account landing screen, each pairing a
 * destination action id with an argument Bundle. Callers use only the Factory functions. The
 * private classes behind them hold values that cannot change, and their equals and hashCode
 * compare every argument, so two requests with the same values are interchangeable. The Bundle is
 * rebuilt on every read of arguments, under the keys the target destination reads back.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

@StabilityInferred(parameters = 0)
class CreateAccountLandingDirections {
  /**
   * Both arguments have defaults, so a call with no values still yields a Bundle that carries both
   * keys: a null email and false.
   */
  private class ActionCreateAccountLandingToLogin(
    private val userEmail: String? = null,
    private val isCreateAccount: Boolean = false,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_createAccountLandingFragment_to_loginFragment

    override val arguments: Bundle get() = Bundle().apply {
      // putString stores a null userEmail as a null entry, so the key is present even when no
      // email is given.
      putString("userEmail", this@ActionCreateAccountLandingToLogin.userEmail)
      putBoolean("isCreateAccount", this@ActionCreateAccountLandingToLogin.isCreateAccount)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionCreateAccountLandingToLogin) {
        return false
      }

      if (this.userEmail != other.userEmail) {
        return false
      }

      if (this.isCreateAccount != other.isCreateAccount) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      var result = userEmail?.hashCode() ?: 0
      // Worked example: a null email with isCreateAccount true gives 31 * 0 + 1 = 1. The same
      // email with false differs only in that last term.
      result = 31 * result + if (isCreateAccount) 1 else 0
      return result
    }

    override fun toString(): String =
      "ActionCreateAccountLandingFragmentToLoginFragment(userEmail=${this.userEmail}, " +
        "isCreateAccount=${this.isCreateAccount})"
  }

  private class ActionCreateAccountLandingToThirdPartyAuth(
    private val openIdProvider: OpenIdProvider,
    private val title: String,
  ) : NavDirections {
    override val actionId: Int get() =
      R.id.action_createAccountLandingFragment_to_thirdPartyAuthFragment

    override val arguments: Bundle get() = Bundle().apply {
      // The check runs on the declared type, not the instance, so every request takes the same
      // branch. Enum types pass the Serializable test, and a type that is neither throws each time
      // arguments is read.
      if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putParcelable("openIdProvider", this@ActionCreateAccountLandingToThirdPartyAuth.openIdProvider as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putSerializable("openIdProvider", this@ActionCreateAccountLandingToThirdPartyAuth.openIdProvider as Serializable)
      } else {
        throw UnsupportedOperationException(OpenIdProvider::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      putString("title", this@ActionCreateAccountLandingToThirdPartyAuth.title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionCreateAccountLandingToThirdPartyAuth) {
        return false
      }

      if (this.openIdProvider != other.openIdProvider) {
        return false
      }

      if (this.title != other.title) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      var result = openIdProvider.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String =
      "ActionCreateAccountLandingFragmentToThirdPartyAuthFragment(openIdProvider=" +
        "${this.openIdProvider}, title=${this.title})"
  }

  companion object Factory {
    /**
     * Carries no arguments, so the create-account destination receives an empty Bundle.
     */
    fun toCreateAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.action_createAccountLandingFragment_to_createAccountFragment)

    fun toLogin(userEmail: String? = null, isCreateAccount: Boolean = false): NavDirections =
        ActionCreateAccountLandingToLogin(userEmail, isCreateAccount)

    fun toThirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
        ActionCreateAccountLandingToThirdPartyAuth(openIdProvider, title)
  }
}
