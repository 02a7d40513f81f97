/*
 * Reads an eight-byte chunk header made of a four-byte id and a four-byte size.
 */
package media.wav;

import java.io.IOException;

import extractor.ExtractorInput;

import util.ParsableByteArray;

/** Chunk header. */
public final class ChunkHeader {

    /** Size in bytes. */
    public static final int SIZE_IN_BYTES = 8;

    /** Chunk type. */
    public final int id;
    /** Chunk data size. */
    public final long size;

    public ChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    public static ChunkHeader peek(ExtractorInput input, ParsableByteArray scratch) throws IOException {
        // Peeks rather than reads, and scratch must hold at least eight bytes. Resetting its
        // position makes the two reads start at the peeked bytes.
        input.peekFully(scratch.getData(), 0, SIZE_IN_BYTES);
        scratch.setPosition(0);
        return new ChunkHeader(scratch.readInt(), scratch.readLittleEndianUnsignedInt());
    }
}
