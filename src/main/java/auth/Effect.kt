/*
 * Sealed set of one-off actions: going back, dismissing, or opening settings.
 */
package auth

sealed class Effect {
    object NavigateBack : Effect()

    object Dismiss : Effect()

    object OpenSettings : Effect()
}
