package com.weldaza.fma.core.di

/**
 * Features still in development, each switched on or off through Firebase Remote Config under [key].
 */
enum class DevelopmentFlags(override val key: String, override val defaultValue: Boolean) : FlagManager.RemoteFlag {
    LAUNCH_DARKLY("android_enable_launch_darkly", false),
    DEEP_LINKS_V2("android_enable_deep_links_v2", true);

    fun isEnabled(): Boolean = FlagManager.RemoteFlag.Evaluator.evaluate(this)
}
