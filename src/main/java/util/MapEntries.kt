package util

import java.util.AbstractMap

/** Map entries made on their own. */
object MapEntries {
    fun <K, V> entryOf(key: K, value: V): Map.Entry<K, V> = AbstractMap.SimpleImmutableEntry(key, value)
}
