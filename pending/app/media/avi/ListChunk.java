/*
 * Parses a run of little-endian chunk headers into typed child chunks, recursing into nested
 * lists, and later finds children by class. For each chunk, parseFrom reads its type and size and
 * narrows the input's limit to that chunk. It hands those bytes to the matching parser, then
 * restores the position and limit before reading the next header.
 */
package app.media.avi;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;

import yf.LockScreenPresenter;

/**
 * A LIST chunk and the child chunks parsed from it, in the order they appear.
 */
public final class ListChunk implements Chunk {

  public final int type;
  public final ImmutableList<Chunk> children;

  public ListChunk(int type, ImmutableList children) {
    this.type = type;
    this.children = children;
  }

  public static ListChunk parseFrom(int type, LockScreenPresenter input) {
    ImmutableList.Builder builder = new ImmutableList.Builder();
    int containerLimit = input.limit();
    // Track type from the most recent BuildListener chunk in this list. It stays -2 until one
    // appears and is passed to StreamFormat.parseFrom, so each format chunk is parsed using the
    // track type that came before it.
    int cTrackType = -2;
    // More than eight bytes must remain, which is the size of the type and size words, so a
    // trailing fragment of eight bytes or fewer is never read.
    while (input.bytesLeft() > 8) {
      int chunkType = input.readLittleEndianInt();
      int chunkSize = input.readLittleEndianInt();
      int nextChunk = input.getPosition() + chunkSize;
      input.setLimit(nextChunk);
      Chunk chunk = null;
      if (chunkType == 1414744396) { // sub list
        chunk = ListChunk.parseFrom(input.readLittleEndianInt(), input);
      } else {
        switch (chunkType) {
          case 1751742049:
            chunk = MainHeader.parseFrom(input);
            break;
          case 1752331379:
            chunk = BuildListener.parseFrom(input);
            break;
          case 1718776947:
            chunk = StreamFormat.parseFrom(cTrackType, input);
            break;
          case 1852994675:
            chunk = StreamName.parseFrom(input);
            break;
        }
      }
      if (chunk != null) {
        if (chunk.getType() == 1752331379) {
          cTrackType = ((BuildListener) chunk).getTrackType();
        }
        builder.add(chunk);
      }
      // Seeking to nextChunk and restoring containerLimit happen even for unknown types or chunks
      // a parser reads only in part, so neither can shift where the next header is read.
      input.setPosition(nextChunk);
      input.setLimit(containerLimit);
    }
    return new ListChunk(type, builder.build());
  }

  @Override
  public int getType() {
    return type;
  }

  public <T extends Chunk> T getChild(Class<T> type) {
    Iterator iterator = children.iterator();
    while (iterator.hasNext()) {
      Chunk chunk = (Chunk) iterator.next();
      // Classes must match exactly, so a subclass of type does not count; the first match is
      // returned, and null means there is none.
      if (chunk.getClass() == type) {
        return (T)chunk;
      }
    }
    return null;
  }

}
