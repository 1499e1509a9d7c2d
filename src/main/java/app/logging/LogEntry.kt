package app.logging

import logging.Loggable

/**
 * Base type of the log entries.
 */
sealed class LogEntry : Loggable
