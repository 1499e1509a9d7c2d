/*
 * Sends analytics breadcrumbs for the spot-picking screen through GlobalLogger, building each one
 * with BreadcrumbFactory. Every event carries the same screen id, and the feature events also
 * carry the same screen name. The public methods fix each event's name, action, status or view and
 * pass them to three private helpers. logSpotEvent covers reserve and change outcomes,
 * logSpotInteraction covers spot selection and logZoomLevelChanged covers zoom. Nothing is stored
 * between calls, so the methods can be called in any order.
 */
package app.syrenix.analytics

import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbAction
import app.breadcrumbs2.BreadcrumbActions
import app.breadcrumbs2.BreadcrumbFactory
import app.breadcrumbs2.BreadcrumbId
import app.breadcrumbs2.BreadcrumbKey
import app.breadcrumbs2.BreadcrumbLevel
import app.breadcrumbs2.BreadcrumbMessage
import app.breadcrumbs2.BreadcrumbName
import app.breadcrumbs2.BreadcrumbScreen
import app.breadcrumbs2.BreadcrumbStatus
import logging.GlobalLogger
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog

object SyreNixAnalytics {
    /**
     * Kotlin creates an object's properties once, on first access, so these two values are built
     * one time and shared by every breadcrumb below.
     */
    private val spotScreenId   = BreadcrumbLevel.requireValue("pick-a-spot")
    private val spotScreenName = BreadcrumbId.requireValue("pick-a-spot")
    
    fun logSyreNixOpened() {
        GlobalLogger.log(
            BreadcrumbFactory.create(
                name = BreadcrumbName.requireValue("Pick A Spot"),
                type = NewRelicLog.BreadcrumbType.FEATURE,
                screenId = spotScreenId,
                screenName = spotScreenName,
                action = BreadcrumbActions.cancel,
                status = ActionStatus.canceled
            )
        )
    }

    /**
     * The error message is always stored, even when it is blank, unlike in logSpotEvent, which
     * drops a blank message.
     */
    fun logError(errorMessage: String, errorCode: String? = null) {
        GlobalLogger.log(
            BreadcrumbFactory.error(
                name = BreadcrumbName.requireValue("Pick A Spot: Error"),
                type = NewRelicLog.BreadcrumbType.ERROR,
                screenId = spotScreenId,
                screenName = spotScreenName,
                data = buildMap {
                    put(BreadcrumbKey.ErrorMessageKey, errorMessage)
                    // isNullOrBlank means the code is left out for null, "" or whitespace. For
                    // example, logError("Timeout", " ") produces a map with only ErrorMessageKey.
                    if (!errorCode.isNullOrBlank()) {
                        put(BreadcrumbKey.ErrorCodeKey, errorCode)
                    }
                }
            )
        )
    }

    /**
     * A null group name is logged as the value "all-groups". This interaction event passes only
     * screenId, with no screenName, unlike the create-based events.
     */
    fun logGroupSelection(groupName: String?) {
        GlobalLogger.log(
            BreadcrumbFactory.interaction(
                name = BreadcrumbName.requireValue("Pick A Spot: Group Selection"),
                type = NewRelicLog.BreadcrumbType.INTERACTION,
                screenId = spotScreenId,
                action = BreadcrumbActions.selectGroup,
                view = BreadcrumbMessage.requireValue("all-groups"),
                data = mapOf(
                    BreadcrumbKey.ValueKey to (groupName ?: "all-groups")
                )
            )
        )
    }

    /**
     * Tap and long press both go through logSpotInteraction under the same name and view. Only the
     * action differs, so the two gestures can be told apart only by action.
     */
    fun logSpotTapped(spotNumber: Int) {
        logSpotInteraction(spotNumber, BreadcrumbActions.selectNextSpotAction, BreadcrumbMessage.requireValue("spot-control"))
    }

    fun logSpotLongPressed(spotNumber: Int) {
        logSpotInteraction(spotNumber, BreadcrumbActions.selectPreviousSpot, BreadcrumbMessage.requireValue("spot-control"))
    }

    fun logRoomLayoutViewed() {
        GlobalLogger.log(
            BreadcrumbFactory.screenView(
                name = BreadcrumbName.requireValue("Pick A Spot: Room Layout"),
                type = NewRelicLog.BreadcrumbType.SCREEN_VIEW,
                screenId = spotScreenId,
                screen = BreadcrumbScreen.requireValue("room-layout")
            )
        )
    }

    /**
     * The three changeSpot methods share one name and one action, and only the status tells their
     * events apart. The reserve methods below follow the same pattern with reserveSpot.
     */
    fun logSpotChanged(spotNumber: Int) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Changed"),
            action = BreadcrumbActions.changeSpot,
            status = ActionStatus.completed
        )
    }

    /**
     * The error details are passed straight through, and logSpotEvent drops each one when it is
     * null or blank. With errorMessage null and errorCode "E1", only the code and the spot number
     * are logged.
     */
    fun logSpotChangeFailed(spotNumber: Int, errorMessage: String?, errorCode: String? = null) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Changed"),
            action = BreadcrumbActions.changeSpot,
            status = ActionStatus.failed,
            errorMessage = errorMessage,
            errorCode = errorCode
        )
    }

    fun logSpotChangeCancelled(spotNumber: Int) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Changed"),
            action = BreadcrumbActions.changeSpot,
            status = ActionStatus.started
        )
    }

    fun logSpotReserved(spotNumber: Int) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Reserved"),
            action = BreadcrumbActions.reserveSpot,
            status = ActionStatus.completed
        )
    }

    fun logSpotReserveFailed(spotNumber: Int, errorMessage: String?, errorCode: String? = null) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Reserved"),
            action = BreadcrumbActions.reserveSpot,
            status = ActionStatus.failed,
            errorMessage = errorMessage,
            errorCode = errorCode
        )
    }

    fun logSpotReserveCancelled(spotNumber: Int) {
        logSpotEvent(
            spotNumber = spotNumber,
            name = BreadcrumbName.requireValue("Pick A Spot: Spot Reserved"),
            action = BreadcrumbActions.reserveSpot,
            status = ActionStatus.started
        )
    }

    /**
     * This method logs the same action as a tap would, but with the room-layout view, so a
     * selection on the layout can be told apart from one made with the spot control.
     */
    fun logRoomLayoutSpotSelected(spotNumber: Int) {
        logSpotInteraction(spotNumber, BreadcrumbActions.selectNextSpot, BreadcrumbMessage.requireValue("room-layout"))
    }

    /**
     * This is the shared builder for spot-selection interactions. The spot number goes into the
     * map as an Int, not a String. For example, spotNumber 12 gives ValueKey→12.
     */
    private fun logSpotInteraction(spotNumber: Int, action: BreadcrumbAction, view: BreadcrumbMessage) {
        GlobalLogger.log(
            BreadcrumbFactory.interaction(
                name = BreadcrumbName.requireValue("Pick A Spot: Spot Selection"),
                type = NewRelicLog.BreadcrumbType.INTERACTION,
                screenId = spotScreenId,
                action = action,
                view = view,
                data = mapOf(
                    BreadcrumbKey.ValueKey to spotNumber
                )
            )
        )
    }

    /**
     * Zoom breadcrumbs carry no data map. The event is identified only by its action and view.
     */
    private fun logZoomLevelChanged(action: BreadcrumbAction, view: BreadcrumbMessage) {
        GlobalLogger.log(
            BreadcrumbFactory.interaction(
                name = BreadcrumbName.requireValue("Pick A Spot: Zoom Level Changed"),
                type = NewRelicLog.BreadcrumbType.INTERACTION,
                screenId = spotScreenId,
                action = action,
                view = view
            )
        )
    }

    /**
     * The four public zoom methods cover each pairing of increase or decrease with the room-layout
     * or zoom-control view.
     */
    fun logRoomLayoutZoomIn() {
        logZoomLevelChanged(BreadcrumbActions.increaseZoomLevel, BreadcrumbMessage.requireValue("room-layout"))
    }

    fun logZoomControlZoomIn() {
        logZoomLevelChanged(BreadcrumbActions.increaseZoomLevel, BreadcrumbMessage.requireValue("zoom-control"))
    }

    fun logRoomLayoutZoomOut() {
        logZoomLevelChanged(BreadcrumbActions.decreaseZoomLevel, BreadcrumbMessage.requireValue("room-layout"))
    }

    fun logZoomControlZoomOut() {
        logZoomLevelChanged(BreadcrumbActions.decreaseZoomLevel, BreadcrumbMessage.requireValue("zoom-control"))
    }

    /**
     * This is the shared builder for the reserve and change outcomes. Every event is a FEATURE
     * breadcrumb with both screen values, and a data map built to match the inputs.
     */
    private fun logSpotEvent(
        spotNumber: Int,
        name: BreadcrumbName,
        action: BreadcrumbAction,
        status: BreadcrumbStatus,
        errorMessage: String? = null,
        errorCode: String? = null
    ) {
        GlobalLogger.log(
            BreadcrumbFactory.create(
                name = name,
                type = NewRelicLog.BreadcrumbType.FEATURE,
                screenId = spotScreenId,
                screenName = spotScreenName,
                action = action,
                status = status,
                data = buildMap {
                    // The spot number is always recorded, so failed and completed events for the
                    // same spot share one value.
                    put(BreadcrumbKey.ValueKey, spotNumber)
                    // Tracing spotNumber 4, errorMessage "Spot taken" and errorCode null gives the
                    // map {ValueKey: 4, ErrorMessageKey: "Spot taken"}.
                    if (!errorMessage.isNullOrBlank()) {
                        put(BreadcrumbKey.ErrorMessageKey, errorMessage)
                    }
                    if (!errorCode.isNullOrBlank()) {
                        put(BreadcrumbKey.ErrorCodeKey, errorCode)
                    }
                }
            )
        )
    }
    
}
