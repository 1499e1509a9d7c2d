package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R

class BookFragmentDirections private constructor() {
  private data class ActionNavigationBookToClassDetail(
    val classInstanceId: Long,
    val siteId: Long,
    val region: String,
    val isEnrollment: Boolean,
    val isModal: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_classDetail

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        result.putString("region", this.region)
        result.putLong("siteId", this.siteId)
        result.putBoolean("isEnrollment", this.isEnrollment)
        result.putBoolean("isModal", this.isModal)
        return result
      }
  }

  companion object {
    /**
     * @param classInstanceId Class Instance ID
     * @param siteId Site ID
     * @param region Class Region
     * @param isEnrollment Is Class Enrollment
     * @param isModal Is Class Detail modal
     * @return [NavDirections]
     */
    fun actionNavigationBookToClassDetail(
      classInstanceId: Long,
      siteId: Long,
      region: String,
      isEnrollment: Boolean,
      isModal: Boolean
    ): NavDirections = ActionNavigationBookToClassDetail(classInstanceId, siteId, region,
        isEnrollment, isModal)
  }
}
