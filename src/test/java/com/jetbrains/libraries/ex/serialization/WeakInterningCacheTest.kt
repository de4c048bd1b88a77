package com.jetbrains.libraries.ex.serialization

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class WeakInterningCacheTest {

    @Test
    fun internReturnsTheValueMadeFirstForItsKey() {
        val cache = WeakInterningCache<StringBuilder>()
        val first = cache.intern("config") { StringBuilder(it) }
        assertSame(first, cache.intern("config") { StringBuilder("other") })
        assertEquals("config", first.toString())
        assertEquals("other", cache.intern("other") { StringBuilder(it) }.toString())
    }
}
