/*
 * Registrar whose registerHandler ignores the callback it is given, null or not, and only logs one
 * fixed error message on each call.
 */
package app.breadcrumbs;

import androidx.annotation.Nullable;

import logging.AppLogger;

public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {
    private static final String MESSAGE = "Could not register handler for breadcrumbs events.";

    @Override
    public void registerHandler(@Nullable BreadcrumbCallback callback) {
        AppLogger.Companion.error(MESSAGE);
    }
}
