/*
 * Reads a serialized Bloom filter from a stream and answers membership queries for strings. read
 * takes the hash count, the bit count and then ceil(bitCount / 8) bytes of bits. mightContain
 * hashes the UTF-8 bytes twice with 32-bit MurmurHash3 and tests hashCount bit positions derived
 * by double hashing. false means the element was never added; true may be a false positive.
 */
package app.category.filter

import java.io.DataInputStream

/** Bloom filter reader. */
class BloomFilter private constructor(
    private val bits: ByteArray,
    private val bitCount: Int,
    private val hashCount: Int
) {
    companion object {

        /**
         * MurmurHash3 x86 32-bit в чистом Kotlin.
         * Возвращает знаковый Int.
         */
        private fun murmur3_32(data: ByteArray, seed: Int): Int {
            val len    = data.size
            val nBlocks = len / 4
            var h  = seed
            val c1 = 0xcc9e2d51.toInt()
            val c2 = 0x1b873593

            // тело
            for (i in 0 until nBlocks) {
                val b0 = data[i * 4    ].toInt() and 0xff
                val b1 = data[i * 4 + 1].toInt() and 0xff
                val b2 = data[i * 4 + 2].toInt() and 0xff
                val b3 = data[i * 4 + 3].toInt() and 0xff
                // little-endian
                var k = b0 or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)

                k *= c1
                k  = k.rotateLeft(15)
                k *= c2
                h  = h xor k
                h  = h.rotateLeft(13)
                h  = h * 5 + 0xe6546b64.toInt()
            }

            // хвост (len % 4 байт)
            val tail  = nBlocks * 4
            var k1    = 0
            // For a non-negative length, len and 3 equals len % 4.
            val rem   = len and 3
            if (rem >= 3) k1 = k1 xor ((data[tail + 2].toInt() and 0xff) shl 16)
            if (rem >= 2) k1 = k1 xor ((data[tail + 1].toInt() and 0xff) shl 8)
            if (rem >= 1) {
                k1 = k1 xor (data[tail].toInt() and 0xff)
                k1 *= c1
                k1  = k1.rotateLeft(15)
                k1 *= c2
                h  = h xor k1
            }

            // финализация
            h = h xor len
            h = h xor (h ushr 16)
            h *= 0x85ebca6b.toInt()
            h = h xor (h ushr 13)
            h *= 0xc2b2ae35.toInt()
            h = h xor (h ushr 16)
            return h  // знаковый Int
        }

        /**
         * DataInputStream reads the ints big-endian. A bitCount of 20 needs 3 bytes, and readFully
         * throws EOFException if the stream is shorter.
         */
        fun read(dis: DataInputStream): BloomFilter {
            val hashCount = dis.readInt()
            val bitCount  = dis.readInt()
            val bits      = ByteArray((bitCount + 7) / 8)
            dis.readFully(bits)
            return BloomFilter(bits, bitCount, hashCount)
        }
    }

    /**
     * Double-hashing: probe_i = (h1 + i * h2) mod bitCount,
     * где h1 = MurmurHash3(data, seed=0), h2 = MurmurHash3(data, seed=h1).
     */
    fun mightContain(element: String): Boolean {
        val data = element.toByteArray(Charsets.UTF_8)
        val h1   = murmur3_32(data, 0)          // знаковый Int
        val h2   = murmur3_32(data, h1)         // seed = h1
        repeat(hashCount) { i ->
            // Math.floorMod — эквивалент Python % для отрицательных знаковых значений
            val bitIdx = Math.floorMod(h1.toLong() + i * h2.toLong(), bitCount.toLong()).toInt()
            // Bits are stored least significant first within each byte: index 13 is bit 5 of byte
            // 1.
            if (bits[bitIdx ushr 3].toInt() and (1 shl (bitIdx and 7)) == 0) return false
        }
        // Every probed bit was set; when hashCount is 0 the result is always true.
        return true
    }
}
