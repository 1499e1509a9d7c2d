/*
 * Holds one typeKey, an anonymous subclass instance of a_2.a_3 typed with DefaultPrioritizedItem.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

object TypeKeys {
    @Suppress("unused")
    val typeKey = object : a_2.a_3<DefaultPrioritizedItem>() {}
}
