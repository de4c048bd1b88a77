/*
 * Checks that WeakInterningCache returns the value first made for a key while it stays reachable,
 * and makes and shares a new value once the old one has been garbage collected.
 */
package com.jetbrains.libraries.ex.serialization

import java.lang.ref.WeakReference
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class WeakInterningCacheTest {

    @Test
    fun internReturnsTheValueMadeFirstForItsKey() {
        val cache = WeakInterningCache<StringBuilder>()
        val first = cache.intern("config") { StringBuilder(it) }
        // The second factory is not used, because "config" already holds a live value.
        assertSame(first, cache.intern("config") { StringBuilder("other") })
        assertEquals("other", cache.intern("other") { StringBuilder(it) }.toString())
    }

    @Test
    fun internSharesTheNewValueOnceTheOldOneIsCollected() {
        val cache = WeakInterningCache<StringBuilder>()
        // Only a WeakReference holds the first value, so nothing strong keeps it alive.
        val old = WeakReference(cache.intern("config") { StringBuilder(it) })
        // System.gc gives no promise of collection, so it is tried up to 20 times, stopping once
        // the reference clears.
        repeat(20) { if (old.get() != null) System.gc() }
        assertNull(old.get())
        assertSame(cache.intern("config") { StringBuilder(it) }, cache.intern("config") { StringBuilder(it) })
    }
}
