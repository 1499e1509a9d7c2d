/*
 * Passes Koin log messages through a level filter and forwards the ones that pass to the app
 * logger under a "[Koin]" tag.
 */
package com.weldaza.fma.core.di

import logging.AppLogger
import logger.ColoredLevelLogger
import org.koin.core.logger.Level

class KoinErrorLogger(level: Level) : ColoredLevelLogger(level) {
    override fun display(level: Level, msg: String) {
        // A message passes when its level is at or above the configured level, so with ERROR
        // configured an INFO message is dropped.
        if (currentLevel() <= level) {
            printMessage(msg = msg)
        }
    }

    // Routes the message by the logger's configured level, not by the message's level
    private fun printMessage(msg: String) {
        // Any configured level other than these three discards the message silently.
        when (currentLevel()) {
            Level.DEBUG -> AppLogger.tag("[Koin]").debug(msg)
            Level.INFO -> AppLogger.tag("[Koin]").info(msg)
            Level.ERROR -> AppLogger.tag("[Koin]").error(msg)
            else -> {}
        }
    }
}
