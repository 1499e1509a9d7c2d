package app.config

import app.appconfig.AppConfig

/**
 * FAQ related URLs, read once from [AppConfig].
 */
object FaqUrls {
    val brandedBaseUrl: String = AppConfig.getBrandedBaseUrl()

    // Falls back to the default FAQ page when no URL is configured.
    val faqUrl: String = run {
        val configured = AppConfig.getFaqUrl()
        if (configured.isNotEmpty()) {
            configured
        } else {
            "https://help.example/faq/brandedapp/Android/"
        }
    }
}
