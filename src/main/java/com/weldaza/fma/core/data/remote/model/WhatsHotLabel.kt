package com.weldaza.fma.core.data.remote.model

/**
 * The name a studio gives its What's hot promotions (the setting whats_hot_label): one of the app's own names, or
 * [Custom], the studio's [Custom.title].
 */
sealed class WhatsHotLabel {
    data object Updates : WhatsHotLabel()

    data object Promotions : WhatsHotLabel()

    data object News : WhatsHotLabel()

    data object Stories : WhatsHotLabel()

    data object WorkoutOfTheDay : WhatsHotLabel()

    data class Custom(val title: String) : WhatsHotLabel()
}
