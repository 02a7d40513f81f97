/*
 * Contract for a reader that is set up with a track id and duration, reset to a time in
 * microseconds, and fed input through sampleData.
 */
package media.wav;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Reads sample data from an {@link ExtractorInput}.
 */
public interface SampleReader {

    void init(int trackId, long durationUs) throws ParserException;

    void reset(long timeUs);

    boolean sampleData(ExtractorInput input, long peekedId) throws IOException;
}
