/*
 * Builds the request from the third-party auth error dialog back to the third-party auth screen,
 * passing an openIdProvider and a title. Its Factory function is the only entry point. The private
 * holder compares and hashes by both values and rebuilds the argument Bundle on each read.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

@StabilityInferred(parameters = 0)
class ThirdPartyAuthErrorDialogDirections {
  private class ActionThirdPartyAuthErrorToThirdPartyAuth(
    private val openIdProvider: OpenIdProvider,
    private val title: String,
  ) : NavDirections {
    override val actionId: Int get() =
      R.id.action_thirdPartyAuthErrorDialogFragment_to_thirdPartyAuthFragment

    override val arguments: Bundle get() = Bundle().apply {
      // The provider goes in as a Parcelable if its class implements Parcelable, otherwise as a
      // Serializable, which enum types satisfy. A class that is neither makes every read of
      // arguments throw UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putParcelable("openIdProvider", this@ActionThirdPartyAuthErrorToThirdPartyAuth.openIdProvider as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
        putSerializable("openIdProvider", this@ActionThirdPartyAuthErrorToThirdPartyAuth.openIdProvider as Serializable)
      } else {
        throw UnsupportedOperationException(OpenIdProvider::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // title is non-null in the constructor, so the destination always finds a String under this
      // key, possibly an empty one.
      putString("title", this@ActionThirdPartyAuthErrorToThirdPartyAuth.title)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is ActionThirdPartyAuthErrorToThirdPartyAuth) {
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

    /**
     * Combines the provider's hash and the title's with the multiplier 31, so requests that are
     * equal by equals also hash alike.
     */
    override fun hashCode(): Int {
      var result = openIdProvider.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String =
      "ActionThirdPartyAuthErrorDialogFragmentToThirdPartyAuthFragment(openIdProvider=" +
        "${this.openIdProvider}, title=${this.title})"
  }

  companion object Factory {
    fun toThirdPartyAuth(openIdProvider: OpenIdProvider, title: String): NavDirections =
        ActionThirdPartyAuthErrorToThirdPartyAuth(openIdProvider, title)
  }
}
