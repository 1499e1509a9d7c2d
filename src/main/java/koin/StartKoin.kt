/*
 * Starts Koin through the context returned by ClassNameResolver.defaultContext and returns the
 * resulting application.
 */
package koin

import koinplatform.ClassNameResolver
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
    return ClassNameResolver.defaultContext().startKoin(appDeclaration = appDeclaration)
}
