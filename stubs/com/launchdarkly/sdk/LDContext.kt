/*
 * Stand-in for LaunchDarkly's SDK (com.launchdarkly:launchdarkly-android-client-sdk is not served, and the service
 * cannot be reached): contexts are plain values; the client keeps the current one and evaluates nothing remotely.
 */
package com.launchdarkly.sdk

enum class ContextKind { DEFAULT }

data class LDContext(val kind: ContextKind, val key: String, val isAnonymous: Boolean) {
    class Builder(private var kind: ContextKind, private var key: String, private var anonymous: Boolean = false) {
        fun key(key: String) = apply { this.key = key }

        fun anonymous(anonymous: Boolean) = apply { this.anonymous = anonymous }

        fun build() = LDContext(kind, key, anonymous)
    }

    companion object {
        @JvmStatic
        fun builder(kind: ContextKind, key: String) = Builder(kind, key)

        @JvmStatic
        fun builderFromContext(context: LDContext) = Builder(context.kind, context.key, context.isAnonymous)
    }
}
