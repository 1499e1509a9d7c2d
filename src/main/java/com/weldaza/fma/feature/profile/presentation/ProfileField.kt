package com.weldaza.fma.feature.profile.presentation

/**
 * A field of the client profile form: its [value] and whether the user changed it ([isEdited]). [Entry] is not
 * validated yet, [Validated] carries its validator's [ProfileEditorValidator.Marker] (null: valid). As the form's
 * first invalid field, [Valid] stands for none and [Invalid] for one that is not named.
 */
sealed class ProfileField<out T> {
    abstract val value: T
    abstract val isEdited: Boolean

    data class Entry<out T>(override val value: T, override val isEdited: Boolean = false) : ProfileField<T>()

    data class Validated<out T>(
        override val value: T,
        val result: ProfileEditorValidator.Marker?,
        override val isEdited: Boolean = true,
    ) : ProfileField<T>()

    object Valid : ProfileField<Nothing?>() {
        override val value: Nothing? = null
        override val isEdited: Boolean = false
    }

    data class Invalid<out T>(override val value: T, override val isEdited: Boolean = false) : ProfileField<T>()
}

/** The error marker of this field; null when it is valid or not validated. */
val ProfileField<*>.error: ProfileEditorValidator.Marker? get() = (this as? ProfileField.Validated<*>)?.result
