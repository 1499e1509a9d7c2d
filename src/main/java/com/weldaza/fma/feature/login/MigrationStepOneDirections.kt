/*
 * Builds the one navigation request from the first migration step to the second, handing the same
 * MigrationParam forward under the key "param". The Factory is the only way in. The holder class
 * is private and compares and hashes by param alone, so two requests for equal params are equal.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

@StabilityInferred(parameters = 0)
class MigrationStepOneDirections {
  private class ActionMigrationStepOneToStepTwo(
    private val param: MigrationParam,
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_migrationStepOneFragment_to_migrationStepTwoFragment

    /**
     * The MigrationParam class decides the storage form: Parcelable first, then Serializable.
     * Otherwise every read of arguments throws UnsupportedOperationException, and navigation with
     * this request cannot proceed.
     */
    override val arguments: Bundle get() = Bundle().apply {
      if (Parcelable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        putParcelable("param", this@ActionMigrationStepOneToStepTwo.param as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MigrationParam::class.java)) {
        putSerializable("param", this@ActionMigrationStepOneToStepTwo.param as Serializable)
      } else {
        throw UnsupportedOperationException(MigrationParam::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionMigrationStepOneToStepTwo) {
        return false
      }

      if (this.param != other.param) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      var result = param.hashCode()
      return result
    }

    override fun toString(): String =
      "ActionMigrationStepOneFragmentToMigrationStepTwoFragment(param=${this.param})"
  }

  companion object Factory {
    fun toMigrationStepTwo(param: MigrationParam): NavDirections =
        ActionMigrationStepOneToStepTwo(param)
  }
}
