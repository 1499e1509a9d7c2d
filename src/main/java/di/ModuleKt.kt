/*
 * Builds a KoinModule by running the declaration block on a new instance.
 */
package di

import modules.KoinModule

fun module(
        createdAtStart: Boolean = false,
        moduleDeclaration: KoinModule.() -> Unit
): KoinModule {
    return KoinModule(createdAtStart).apply(moduleDeclaration)
}
