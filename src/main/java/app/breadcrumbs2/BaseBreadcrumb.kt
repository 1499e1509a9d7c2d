package app.breadcrumbs2

import logging.Loggable

/**
 * Represents a breadcrumb that can be logged.
 */
sealed class BaseBreadcrumb : Loggable
