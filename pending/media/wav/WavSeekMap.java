/*
 * Maps seek times to byte offsets in WAV sample data. It treats the data as fixed-size blocks of
 * samplesPerBlock frames each, so every seek lands on a block boundary.
 */
package media.wav;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import util.Util;

/** {@link SeekMap} implementation for WAV seeks. */
public final class WavSeekMap implements SeekMap {

    public final WavFormat format;
    public final int samplesPerBlock;
    public final long firstBlockPosition;
    public final long blockCount;
    public final long durationUs;

    /**
     * Constructs a WavSeekMap.
     *
     * @param format WAV format information.
     * @param firstBlockPosition The byte position of the first sample block in the file.
     * @param dataEndPosition The end of the data chunk in the file.
     */
    public WavSeekMap(
            WavFormat format, int samplesPerBlock, long firstBlockPosition, long dataEndPosition) {
        this.format = format;
        this.samplesPerBlock = samplesPerBlock;
        this.firstBlockPosition = firstBlockPosition;
        // Integer division drops a trailing partial block. For example, 10000 data bytes with
        // blockSize 4 give 2500 blocks, which at one sample per block and 44100 Hz last about
        // 56689 µs.
        this.blockCount = (dataEndPosition - firstBlockPosition) / format.blockSize;
        this.durationUs =
                Util.scaleLargeTimestamp(
                        blockCount * samplesPerBlock, 1000000L, format.frameRateHz);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // Takes the floor of the block index containing timeUs and clamps it between the first and
        // last block, so positions never pass the data end.
        long targetBlockIndex = format.frameRateHz * timeUs / (samplesPerBlock * 1000000L);
        long blockIndex = Util.constrainValue(targetBlockIndex, 0, blockCount - 1);
        long seekPosition = firstBlockPosition + blockIndex * format.blockSize;
        long seekTimeUs =
                Util.scaleLargeTimestamp(
                        blockIndex * samplesPerBlock, 1000000L, format.frameRateHz);
        SeekPoint startSeekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // Returns one point when the block start reaches or passes the target, or when no later
        // block exists; otherwise it adds the next block to bracket the target. For example, at
        // 44100 Hz with one sample per block and timeUs 10, block 0 starts at 0 µs, so block 1, at
        // about 22 µs, is returned too.
        if (seekTimeUs >= timeUs || blockIndex == blockCount - 1) {
            return new SeekPoints(startSeekPoint);
        } else {
            long secondBlockIndex = blockIndex + 1;
            long secondSeekPosition = firstBlockPosition + secondBlockIndex * format.blockSize;
            long secondSeekTimeUs =
                    Util.scaleLargeTimestamp(
                            secondBlockIndex * samplesPerBlock, 1000000L, format.frameRateHz);
            SeekPoint endSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
            return new SeekPoints(startSeekPoint, endSeekPoint);
        }
    }

}
