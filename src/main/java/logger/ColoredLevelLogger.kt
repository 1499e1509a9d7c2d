package logger

import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * A Koin logger that hands each message at or above its level to [display].
 */
abstract class ColoredLevelLogger(level: Level) : Logger(level) {
    abstract fun display(level: Level, msg: String)

    fun currentLevel(): Level = level

    override fun log(level: Level, msg: String) {
        display(level, msg)
    }
}
