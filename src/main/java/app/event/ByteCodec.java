/*
 * Pair of byte-array transforms, one for encoding and one for decoding.
 */
package app.event;

public interface ByteCodec {
    byte[] encode(byte[] data);
    byte[] decode(byte[] data);
}
