package com.jetbrains.libraries.ex.serialization

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Keeps one shared value per String key and returns this instance for later usage.
 *
 * No strong references are kept here: keys are held weakly and all cached values
 * are only represented as weak references. If a cached value has already been
 * collected, a fresh value is created by the factory.
 */
class WeakInterningCache<T> {

    /**
     * Weak values stop a value that is its own key from pinning its WeakHashMap entry.
     */
    private val cache: MutableMap<String, WeakReference<T>> = WeakHashMap()

    fun intern(key: String, factory: (String) -> T): T {
        // WeakHashMap is not thread-safe; the lock also keeps lookup and replacement atomic.
        return synchronized(cache) {
            cache.computeIfAbsent(key) {
                WeakReference(factory(key))
            }.get() ?: factory(key).also { cache[key] = WeakReference(it) }
        }
    }
}
