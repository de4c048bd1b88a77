package com.jetbrains.libraries.ex.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Transforms used Strings into a central String-Cache-Instance and
 * returns this instance for later usage, so that equal Strings share
 * one instance.
 *
 * No strong references are kept here, instead all cached Strings are only
 * represented as weak references. This allows the GC to clean up the cache
 * if no more references than the cache reference exists to this specific String.
 */
object InterningStringSerializer : KSerializer<String> {

    /**
     * Reuses the plain String descriptor, so the format matches String.serializer() exactly.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    private val cache = WeakInterningCache<String>()

    /**
     * The decoded string itself becomes the shared instance the first time; later equal strings
     * return that instance while it is still reachable.
     */
    override fun deserialize(decoder: Decoder): String = cache.intern(decoder.decodeString(), factory = { it })

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
