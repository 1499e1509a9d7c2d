package app.keys

import app.classnames.cachedClassName
import di.Qualifier
import kotlin.reflect.KClass

/**
 * Builds a bean key from the class name and the type and scope qualifiers.
 */
fun keyFor(
    clazz: KClass<*>,
    typeQualifier: Qualifier?,
    scopeQualifier: Qualifier,
) = "${clazz.cachedClassName}:${typeQualifier?.value.orEmpty()}:$scopeQualifier"
