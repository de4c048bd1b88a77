/*
 * Checks that decoding a JSON list with InterningStringSerializer returns equal strings as one
 * shared instance, and that its encoded output matches the standard String serializer's.
 */
package com.jetbrains.libraries.ex.serialization

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class InterningStringSerializerTest {

    @Test
    fun decodingSharesOneInstanceForEqualStrings() {
        val list = Json.decodeFromString(ListSerializer(InterningStringSerializer), """["id","name","id"]""")
        assertEquals(listOf("id", "name", "id"), list)
        // assertSame checks identity rather than equality, so both "id" entries must be the same
        // object.
        assertSame(list[0], list[2])
    }

    @Test
    fun encodingWritesAsStringSerializer() {
        // Quotes and a newline need escaping, so the comparison covers escaped output as well as
        // plain text.
        val value = "say \"hi\"\n"
        assertEquals(Json.encodeToString(String.serializer(), value), Json.encodeToString(InterningStringSerializer, value))
    }
}
