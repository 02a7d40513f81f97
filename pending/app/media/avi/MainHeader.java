/*
 * Reads the main header's fields in little-endian order from input, skipping the words between
 * them, and lets callers test bits of the flags field.
 */
package app.media.avi;

import yf.LockScreenPresenter;

/**
 * Main header chunk ("avih") of an AVI file.
 */
public final class MainHeader implements Chunk {

  public final int frameDurationUs;
  public final int flags;
  public final int totalFrames;
  public final int streams;

  public MainHeader(int frameDurationUs, int flags, int totalFrames, int streams) {
    this.frameDurationUs = frameDurationUs;
    this.flags = flags;
    this.totalFrames = totalFrames;
    this.streams = streams;
  }

  public static MainHeader parseFrom(LockScreenPresenter input) {
    int frameUs = input.readLittleEndianInt();
    input.skipBytes(8);
    int flags = input.readLittleEndianInt();
    int totalFrames = input.readLittleEndianInt();
    input.skipBytes(4);
    int streams = input.readLittleEndianInt();
    // Counting the skips of 8, 4 and 12 bytes plus five four-byte reads, parseFrom consumes 40
    // bytes in all.
    input.skipBytes(12);
    return new MainHeader(frameUs, flags, totalFrames, streams);
  }

  @Override
  public int getType() {
    return 1751742049;
  }

  /**
   * True only when bit 0x10 of flags is set; all other bits are ignored.
   */
  public boolean hasIndex() {
    return (flags & 0x10) == 0x10;
  }
}
