/*
 * Builds the request that opens the error dialog from the third-party auth screen. It carries two
 * Int values for the dialog's title and message plus a retryArgs Bundle. The dialog receives these
 * under dialogTitle, dialogMessage and retryArgs. The holder class is private, so the Factory is
 * the only way to create one.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

@StabilityInferred(parameters = 0)
class ThirdPartyAuthDirections {
  private class ActionThirdPartyAuthToErrorDialog(
    private val dialogTitle: Int,
    private val dialogMessage: Int,
    private val retryArgs: Bundle,
  ) : NavDirections {
    override val actionId: Int get() =
      R.id.action_thirdPartyAuthFragment_to_thirdPartyAuthErrorDialogFragment

    override val arguments: Bundle get() = Bundle().apply {
      putInt("dialogTitle", this@ActionThirdPartyAuthToErrorDialog.dialogTitle)
      putInt("dialogMessage", this@ActionThirdPartyAuthToErrorDialog.dialogMessage)
      // Bundle implements Parcelable, so this first branch is the one taken and retryArgs is
      // nested as a Parcelable. The other branches are not reached for this type.
      if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
        putParcelable("retryArgs", this@ActionThirdPartyAuthToErrorDialog.retryArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
        putSerializable("retryArgs", this@ActionThirdPartyAuthToErrorDialog.retryArgs as
            Serializable)
      } else {
        throw UnsupportedOperationException(Bundle::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionThirdPartyAuthToErrorDialog) {
        return false
      }

      if (this.dialogTitle != other.dialogTitle) {
        return false
      }

      if (this.dialogMessage != other.dialogMessage) {
        return false
      }

      // Bundle does not override equals, so this compares the two retryArgs by identity. Separate
      // Bundles with the same contents make the requests unequal.
      if (this.retryArgs != other.retryArgs) {
        return false
      }

      return true
    }

    override fun hashCode(): Int {
      // Worked example: title 2 and message 3 give 31 * 2 + 3 = 65. The retryArgs hash is then
      // folded in as 31 * 65 plus that hash, and Int overflow simply wraps.
      var result = dialogTitle
      result = 31 * result + dialogMessage
      result = 31 * result + retryArgs.hashCode()
      return result
    }

    override fun toString(): String =
      "ActionThirdPartyAuthFragmentToThirdPartyAuthErrorDialogFragment(dialogTitle=" +
        "${this.dialogTitle}, dialogMessage=${this.dialogMessage}, retryArgs=${this.retryArgs})"
  }

  companion object Factory {
    fun toThirdPartyAuthErrorDialog(
      dialogTitle: Int,
      dialogMessage: Int,
      retryArgs: Bundle,
    ): NavDirections = ActionThirdPartyAuthToErrorDialog(dialogTitle, dialogMessage, retryArgs)
  }
}
