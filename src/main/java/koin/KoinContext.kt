/*
 * Abstracts fetching the running Koin container and starting a new application.
 */
package koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

interface KoinContext {
    fun get(): Koin
    fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication
}
