/*
 * Memoizes class names: a lookup reads the shared map first and, on a miss, asks the resolver and
 * stores its answer.
 */
package app.classnames

import reflection.ClassNameResolver
import kotlin.reflect.KClass

private val cache: MutableMap<KClass<*>, String> =
  ClassNameResolver.resolver.newCache()

fun KClass<*>.getCachedName(): String =
  cache[this] ?: computeName()

fun KClass<*>.computeName(): String =
  ClassNameResolver.resolver.resolveName(this)
    .also { cache[this] = it }
