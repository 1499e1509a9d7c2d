package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt
import app.model.AutoCompleteItem
import com.weldaza.fma.core.functional.AutoCompleteAdapter

/**
 * What the edit profile screen shows: progress ([Initial], [Loading], [Saving], [Reloading]), an error or nobody
 * signed in, or the profile once [Loaded]: the form ([Valid], [Invalid]), read only, the studio to call, or nothing.
 */
sealed class ProfileViewState {
    object Initial : ProfileViewState()
    object Loading : ProfileViewState()
    object Saving : ProfileViewState()
    object Reloading : ProfileViewState()
    object LoggedOut : ProfileViewState()
    data class ErrorState(val cause: Throwable, val title: String, val message: String) : ProfileViewState()

    sealed class Loaded : ProfileViewState()
    object Empty : Loaded()
    data class ReadOnly(val summaryState: ProfileSummaryState) : Loaded()
    data class CallLocation(val callLocationState: CallLocationState) : Loaded()
    data class Valid(val formState: ProfileFormState, val summaryState: ProfileSummaryState) : Loaded()
    data class Invalid(
        val status: ProfileErrorState,
        val formData: ProfileFormState,
        val summaryState: ProfileSummaryState,
    ) : Loaded()

    val loadingVisible: Boolean get() = this is Initial || this is Loading || this is Saving || this is Reloading
    val emptyVisible: Boolean get() = this is ErrorState || this is LoggedOut || this is Empty
    val scrollVisible: Boolean get() = this is Loaded && this !is Empty
    val formVisible: Boolean get() = form != null
    val accountGroupVisible: Boolean get() = summary != null
    val callLocationVisible: Boolean get() = this is CallLocation
    val saveMenu: SaveMenuState get() = SaveMenuState(visible = form != null, enabled = this is Valid || this is Invalid)

    val callLocation: CallLocationState? get() = (this as? CallLocation)?.callLocationState

    val summary: ProfileSummaryState?
        get() = when (this) {
            is ReadOnly -> summaryState
            is Valid -> summaryState
            is Invalid -> summaryState
            else -> null
        }

    val form: ProfileFormState?
        get() = when (this) {
            is Valid -> formState
            is Invalid -> formData
            else -> null
        }

    /** The province choices of the form's country. */
    val items: List<AutoCompleteAdapter.Entry<AutoCompleteItem>>
        get() = form?.stateField?.options?.map { AutoCompleteAdapter.Entry(it, it.name) }.orEmpty()

    data class SaveMenuState(val visible: Boolean, val enabled: Boolean)
}

/** The header of the edit profile screen: the user's picture, name and e-mail address. */
data class ProfileSummaryState(
    val photoUrl: String?,
    val photoPlaceholder: String,
    val name: String,
    @ColorInt val nameColor: Int,
    val emailVisible: Boolean,
    val email: String?,
)

/** Why the form cannot be saved: the kind of the first error, and whether to say so in a popup. */
data class ProfileErrorState(val shouldShowPopup: Boolean, val errorType: ProfileEditorValidator.Marker?)

/** The studio to call when a client profile cannot be made in the app: nothing to show, or a number to copy. */
sealed class CallLocationState {
    object Unavailable : CallLocationState()

    data class CopyableCallLocation(val phoneNumber: String, val displayPhoneNumber: String) : CallLocationState() {
        fun copyText(): String = phoneNumber
    }
}
