package reflection

import kotlin.reflect.KClass

/** Kotlin class references for Java callers. */
object ClassReferences {
    @JvmStatic
    fun <T : Any> toKClass(javaClass: Class<T>): KClass<T> = javaClass.kotlin
}
