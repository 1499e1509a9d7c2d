/*
 * isLoggable accepts only BreadcrumbLog and CustomEventLog values that have non-empty attributes.
 * log sends those two types to the matching NewRelic agent call and does nothing for any other
 * Loggable.
 */
package app.logging.newrelic

import com.newrelic.agent.android.NewRelic

import app.breadcrumbs2.BreadcrumbLog
import app.breadcrumbs2.CustomEventLog

import logging.Loggable
import logging.Logger

class NewRelicLogger : Logger {

    override fun isLoggable(log: Loggable): Boolean {
        return when (log) {
            is BreadcrumbLog -> log.attributes.isNotEmpty()
            is CustomEventLog -> log.attributes.isNotEmpty()
            else -> false
        }
    }

    override fun log(log: Loggable) {
        when (log) {
            is BreadcrumbLog -> recordBreadcrumb(log)
            is CustomEventLog -> recordCustomEvent(log)
        }
    }

    private fun recordBreadcrumb(log: BreadcrumbLog) {
        NewRelic.recordBreadcrumb(log.message, log.attributes)
    }

    private fun recordCustomEvent(log: CustomEventLog) {
        val name = log.name
        // A null name uses the overload without a name, so the event is recorded under its type
        // alone.
        if (name == null) {
            NewRelic.recordCustomEvent(log.type, log.attributes)
        } else {
            NewRelic.recordCustomEvent(log.type, name, log.attributes)
        }
    }
}
