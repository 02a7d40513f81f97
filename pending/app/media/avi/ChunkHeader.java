package app.media.avi;

import com.google.android.exoplayer2.ParserException;

import yf.LockScreenPresenter;

/**
 * Header for a chunk.
 *
 * If listType is non-zero the chunk is a list with the specified type.
 */
public final class ChunkHeader {

  public int chunkType;
  public int size;
  public int listType;

  public void populateFrom(LockScreenPresenter input) {
    chunkType = input.readLittleEndianInt();
    size = input.readLittleEndianInt();
    // Cleared so a reused header never keeps the previous list type.
    listType = 0;
  }

  public void populateWithListHeaderFrom(LockScreenPresenter input) throws ParserException {
    populateFrom(input);
    // Both header ints are already consumed when this throws; listType stays 0.
    if (chunkType != 1414744396) {
      throw ParserException.createForMalformedContainer("LIST expected, found: " + chunkType,
        /* cause= */ null);
    }
    listType = input.readLittleEndianInt();
  }

}
