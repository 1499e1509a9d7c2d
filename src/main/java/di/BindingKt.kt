package di

import app.keys.BeanKeys
import kotlin.reflect.KClass
import modules.KoinModule
import org.koin.core.instance.c_2

/**
 * Adds [clazz] to the types bound to this definition and saves the factory in the module under the
 * key built for that type.
 */
fun Pair<KoinModule, c_2<*>>.bindType(clazz: KClass<*>): Pair<KoinModule, c_2<*>> {
    second.c().g(second.c().f() + clazz)
    val key = BeanKeys.keyFor(clazz, second.c().d(), second.c().e())
    this.first.saveMapping(key, this.second, true)
    return this
}
