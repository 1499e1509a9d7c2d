/*
 * Builds the navigation action that leads from the categories screen to the authentication
 * activity, carrying the requested start mode as a Bundle argument. The companion factory is the
 * only way to create it, and it hands back the private data class typed as NavDirections. The
 * navigation component then reads actionId and arguments from it.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

class CategoriesFragmentDirections private constructor() {
  private data class ActionCategoriesFragmentToAuthenticationActivity(
    public val launchMode: AuthenticationActivity.StartMode
  ) : NavDirections {
    public override val actionId: Int
        get() = R.id.action_categoriesFragment_to_authenticationActivity

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Chooses the Bundle writer by checking which interface StartMode's class implements,
        // testing Parcelable first. A Kotlin enum implements Serializable, so an enum would take
        // the second branch.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
          result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
          // Reached only when StartMode implements neither interface. The exception is thrown when
          // arguments is read, not when the action is created.
          throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    /**
     * Equality and the hash depend only on launchMode, so two actions built with the same mode
     * compare equal.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionCategoriesFragmentToAuthenticationActivity) return false
      if (this.launchMode != other.launchMode) return false
      return true
    }

    public override fun hashCode(): Int {
      return this.launchMode.hashCode()
    }

    public override fun toString(): String =
        "ActionCategoriesFragmentToAuthenticationActivity(launchMode=${this.launchMode})"
  }

  public companion object {
    public fun actionToAuthenticationActivity(launchMode: AuthenticationActivity.StartMode):
        NavDirections = ActionCategoriesFragmentToAuthenticationActivity(launchMode)
  }
}
