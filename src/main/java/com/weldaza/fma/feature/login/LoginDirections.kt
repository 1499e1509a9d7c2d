/*
 * Builds the navigation requests that leave the login screen. One goes to the create-account
 * landing screen with no arguments, one to the first migration step with a MigrationParam, and one
 * to third-party auth with an openIdProvider and title. Each Factory function wraps its values in
 * a private holder that implements NavDirections, and the navigation component reads actionId and
 * arguments from it. Equality and hash cover every held value.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

@StabilityInferred(parameters = 0)
class LoginDirections {
  private class ActionLoginToMigrationStepOne(
    private val param: MigrationParam,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_loginFragment_to_migrationStepOneFragment

    /**
     * The value is stored under the key "param". The MigrationParam class decides whether it goes
     * in as a Parcelable or a Serializable. Parcelable is checked first, so a type implementing
     * both is stored as a Parcelable.
     */
    override val arguments: Bundle get() = Bundle().apply {
      if (Parcelable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        putParcelable("param", this@ActionLoginToMigrationStepOne.param as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        putSerializable("param", this@ActionLoginToMigrationStepOne.param as Serializable)
      } else {
        throw UnsupportedOperationException(MigrationParam::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionLoginToMigrationStepOne) {
        return false
      }

      if (this.param != other.param) {
        return false
      }

      return true
    }

    /**
     * With a single field the hash is just the param's own hash, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
      var result = param.hashCode()
      return result
    }

    override fun toString(): String =
      "ActionLoginFragmentToMigrationStepOneFragment(param=${this.param})"
  }

  private class ActionLoginToThirdPartyAuth(
    private val openIdProvider: OpenIdProvider,
    private val title: String,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_loginFragment_to_thirdPartyAuthFragment

    /**
     * A new Bundle is made on each read, so changing a returned Bundle has no effect on later
     * navigation with the same request.
     */
    override val arguments: Bundle get() = Bundle().apply {
      if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putParcelable("openIdProvider", this@ActionLoginToThirdPartyAuth.openIdProvider as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putSerializable("openIdProvider", this@ActionLoginToThirdPartyAuth.openIdProvider as Serializable)
      } else {
        throw UnsupportedOperationException(OpenIdProvider::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The title is written after the provider, so a failed provider check throws before any
      // title is stored.
      putString("title", this@ActionLoginToThirdPartyAuth.title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionLoginToThirdPartyAuth) {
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
      "ActionLoginFragmentToThirdPartyAuthFragment(openIdProvider=${this.openIdProvider}, " +
        "title=${this.title})"
  }

  companion object Factory {
    fun toCreateAccountLanding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_createAccountLandingFragment)

    fun toMigrationStepOne(param: MigrationParam): NavDirections =
        ActionLoginToMigrationStepOne(param)

    fun toThirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
        ActionLoginToThirdPartyAuth(openIdProvider, title)
  }
}
