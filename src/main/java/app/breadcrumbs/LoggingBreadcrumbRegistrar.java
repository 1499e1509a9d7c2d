package app.breadcrumbs;

import androidx.annotation.Nullable;

import logging.ErrorLogger;

public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {
    private static final String MESSAGE = "Could not register handler for breadcrumbs events.";

    @Override
    public void registerHandler(@Nullable BreadcrumbCallback callback) {
        ErrorLogger.getInstance().log(MESSAGE);
    }
}
