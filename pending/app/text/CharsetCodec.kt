/*
 * Extension functions connect java.nio charset encoders and decoders to the ByteSink and
 * ByteSource types. A char-array range is wrapped in a zero-based view and encoded in one call. A
 * char sequence is encoded into a new BytePacketBuilder, which is returned as the source, by
 * calling encodeImpl in a loop until the range is covered. Decoding fills a StringBuilder that is
 * pre-sized from the length limit and the buffered size.
 */
package app.text

import bytes.BytePacketBuilder
import bytes.ByteSink
import bytes.ByteSource
import chars.CharArrayView
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder

public fun CharsetEncoder.encode(
    input: CharArray,
    startIndex: Int,
    endIndex: Int,
    dst: ByteSink
) {
    encodeArrayImpl(input, startIndex, endIndex, dst)
}

public fun CharsetEncoder.encode(
    input: CharSequence,
    startIndex: Int = 0,
    endIndex: Int = input.length
): ByteSource = BytePacketBuilder().apply { encodeToImpl(this, input, startIndex, endIndex) }

public fun CharsetDecoder.decode(input: ByteSource, maxLength: Int = Int.MAX_VALUE): String =
    StringBuilder(minOf(maxLength.toLong(), input.buffer.size).toInt()).also {
        decode(input, it, maxLength)
    }.toString()

/**
 * Indexes 3 to 8 become a view of length 5 that is encoded from 0 to 5.
 */
public fun CharsetEncoder.encodeArrayImpl(
    input: CharArray,
    startIndex: Int,
    endIndex: Int,
    dst: ByteSink
): Int =
    encodeImpl(CharArrayView(input, startIndex, endIndex - startIndex), 0, endIndex - startIndex, dst)

// Encodes the range in chunks until all characters are written.
public fun CharsetEncoder.encodeToImpl(
    destination: ByteSink,
    input: CharSequence,
    startIndex: Int,
    endIndex: Int
) {
    // An empty or inverted range writes nothing.
    if (startIndex >= endIndex) return

    var current = startIndex

    do {
        val bytesWritten = encodeImpl(input, current, endIndex, destination)
        // A negative count throws IllegalStateException before the position moves.
        check(bytesWritten >= 0)
        current += bytesWritten
    } while (current < endIndex)
}
