/*
 * Builds the request that returns from the second migration step to the login screen, optionally
 * with an email and the isCreateAccount flag. Both arguments have defaults, so toLogin() with
 * nothing passed is valid and yields a Bundle holding a null userEmail and false.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R

@StabilityInferred(parameters = 0)
class MigrationStepTwoDirections {
  private class ActionMigrationStepTwoToLogin(
    private val userEmail: String? = null,
    private val isCreateAccount: Boolean = false,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_migrationStepTwoFragment_to_loginFragment

    override val arguments: Bundle get() = Bundle().apply {
      putString("userEmail", this@ActionMigrationStepTwoToLogin.userEmail)
      putBoolean("isCreateAccount", this@ActionMigrationStepTwoToLogin.isCreateAccount)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionMigrationStepTwoToLogin) {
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

    /**
     * A null email hashes as 0. For example, null with isCreateAccount true gives 31 * 0 + 1 = 1,
     * matching any other request with those two values.
     */
    override fun hashCode(): Int {
      var result = userEmail?.hashCode() ?: 0
      result = 31 * result + if (isCreateAccount) 1 else 0
      return result
    }

    override fun toString(): String =
      "ActionMigrationStepTwoFragmentToLoginFragment(userEmail=${this.userEmail}, " +
        "isCreateAccount=${this.isCreateAccount})"
  }

  companion object Factory {
    fun toLogin(userEmail: String? = null, isCreateAccount: Boolean = false): NavDirections =
        ActionMigrationStepTwoToLogin(userEmail, isCreateAccount)
  }
}
