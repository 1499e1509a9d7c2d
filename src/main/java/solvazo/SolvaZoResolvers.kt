package solvazo

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.j0_2

import wj.k_2

/**
 * Holds the SAM-with-receiver resolvers together with a cache created by the storage manager.
 */
public class SolvaZoResolvers(
    storageManager: k_2,
    private val samWithReceiverResolvers: Iterable<Any>
) : SolvaZoMarker {
    private val resolverCache: wj.b<d_2, j0_2?> = storageManager.h()
}
