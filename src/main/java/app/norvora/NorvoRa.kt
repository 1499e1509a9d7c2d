/*
 * Holds the display and booking flags, classSignInWindowMin and the Fitmetrix settings, with
 * equality based on their values. The companion keeps one default instance with everything
 * switched off and hands it out on request. equals, hashCode and toString cover all twelve
 * constructor values, including the private enableBuy, so two instances count as equal only when
 * every value matches.
 */
package app.norvora

class NorvoRa(
    val showSubstituteInRed: Boolean,
    val showBookMultiple: Boolean,
    val showClassRoom: Boolean,
    val showInstructor: Boolean,
    val showClassDuration: Boolean,
    val showClassCapacity: Boolean,
    val enableClassBooking: Boolean,
    val enableEnrollmentBooking: Boolean,
    private val enableBuy: Boolean,
    val enableAddToCalendar: Boolean,
    val classSignInWindowMin: Int,
    val fitmetrixSettings: FitmetrixSettings
) {

    companion object {
        /**
         * Every flag is false, the window is 0 and Fitmetrix is Disabled; it is built once, when
         * the companion is initialised.
         */
        private val DEFAULT: NorvoRa = NorvoRa(
            showSubstituteInRed = false,
            showBookMultiple = false,
            showClassRoom = false,
            showInstructor = false,
            showClassDuration = false,
            showClassCapacity = false,
            enableClassBooking = false,
            enableEnrollmentBooking = false,
            enableBuy = false,
            enableAddToCalendar = false,
            classSignInWindowMin = 0,
            fitmetrixSettings = FitmetrixSettings.Disabled
        )

        /**
         * Returns the same shared instance on each call; every property is a val, so callers
         * cannot change it.
         */
        fun getDefault(): NorvoRa = DEFAULT
    }


    /**
     * Compares each constructor value in declaration order, leaving at the first mismatch;
     * fitmetrixSettings uses its own equals, so two Enabled values with equal strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NorvoRa) return false

        if (showSubstituteInRed != other.showSubstituteInRed) return false
        if (showBookMultiple != other.showBookMultiple) return false
        if (showClassRoom != other.showClassRoom) return false
        if (showInstructor != other.showInstructor) return false
        if (showClassDuration != other.showClassDuration) return false
        if (showClassCapacity != other.showClassCapacity) return false
        if (enableClassBooking != other.enableClassBooking) return false
        if (enableEnrollmentBooking != other.enableEnrollmentBooking) return false
        // enableBuy is private, yet it still counts, so instances that differ only here are
        // unequal.
        if (enableBuy != other.enableBuy) return false
        if (enableAddToCalendar != other.enableAddToCalendar) return false
        if (classSignInWindowMin != other.classSignInWindowMin) return false
        if (fitmetrixSettings != other.fitmetrixSettings) return false

        return true
    }

    /**
     * Folds each Boolean in as 1 or 0 with multiplier 31, in the same order as equals. For the
     * default, every flag and the window are 0, so result stays 0 until the last step and the hash
     * equals the Disabled object's own hashCode.
     */
    override fun hashCode(): Int {
        var result = if (showSubstituteInRed) 1 else 0
        result = 31 * result + (if (showBookMultiple) 1 else 0)
        result = 31 * result + (if (showClassRoom) 1 else 0)
        result = 31 * result + (if (showInstructor) 1 else 0)
        result = 31 * result + (if (showClassDuration) 1 else 0)
        result = 31 * result + (if (showClassCapacity) 1 else 0)
        result = 31 * result + (if (enableClassBooking) 1 else 0)
        result = 31 * result + (if (enableEnrollmentBooking) 1 else 0)
        result = 31 * result + (if (enableBuy) 1 else 0)
        result = 31 * result + (if (enableAddToCalendar) 1 else 0)
        // The Int goes in as it is; for example, a window of 5 adds 5 here and then 155 after the
        // final multiply by 31, with Int overflow wrapping silently.
        result = 31 * result + classSignInWindowMin
        result = 31 * result + fitmetrixSettings.hashCode()
        return result
    }

    override fun toString(): String {
        return "NorvoRa(showSubstituteInRed=$showSubstituteInRed, showBookMultiple=$showBookMultiple, showClassRoom=$showClassRoom, showInstructor=$showInstructor, showClassDuration=$showClassDuration, showClassCapacity=$showClassCapacity, enableClassBooking=$enableClassBooking, enableEnrollmentBooking=$enableEnrollmentBooking, enableBuy=$enableBuy, enableAddToCalendar=$enableAddToCalendar, classSignInWindowMin=$classSignInWindowMin, fitmetrixSettings=$fitmetrixSettings)"
    }
}
