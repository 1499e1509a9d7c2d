/*
 * Holds a Compose layout and two analytics helpers for a location-picker screen.
 * LocationPickerPOCLayout wraps a Material Scaffold painted in the theme's primary colour, whose
 * top bar and body are slots defaulting to a placeholder TopAppBar and NewComposeScreen.
 * getRegionLabel and trackScreenView are public pass-throughs to private functions that pick a
 * label and log a screen-view event.
 */
package com.weldaza.fma.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import analytics.EventLabels
import analytics.EventTracker
import analytics.ScreenNames
import analytics.ScreenView
import app.breadcrumbs2.BreadcrumbLevel
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

@Composable
fun LocationPickerPOCLayout(
    toolbar: @Composable () -> Unit = {
        TopAppBar {
            Text(text = "Mock Up WIP")
        }
    },
    content: @Composable (PaddingValues) -> Unit = { NewComposeScreen() }
) {
    Scaffold(
        topBar = toolbar,
        backgroundColor = MaterialTheme.colors.primary,
        content = content,
    )
}

fun getRegionLabel(showUp: Boolean, region: String) = chooseRegionLabel(showUp, region)

fun trackScreenView(
    region: String,
    screen: ScreenView,
    numberOfGyms: Int,
    permission: Boolean
) {
    logScreenView(region, screen, numberOfGyms, permission)
}

/**
 * When showUp is false the region argument is ignored and the app-launch screen name is returned
 * instead.
 */
private fun chooseRegionLabel(showUp: Boolean, region: String) = if (showUp)
    BreadcrumbLevel.requireValue(region) else
    ScreenNames.appLaunch

/**
 * Sends one selectLocation event tagged as a screen-view breadcrumb, carrying the region, screen,
 * gym count and whether location permission was granted.
 */
private fun logScreenView(region: String, screen: ScreenView, numberOfGyms: Int, permission: Boolean) {
    EventTracker.logWithOptionalFields(
        label = EventLabels.selectLocation,
        type = BreadcrumbType.SCREEN_VIEW,
        breadcrumb = region,
        screenViewName = screen,
        numberOfGyms = numberOfGyms,
        locationPermissionGranted = permission
    )
}
