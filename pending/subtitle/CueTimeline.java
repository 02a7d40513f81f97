/*
 * Presents either one cue or no cues as a subtitle with a single event at time zero. Before zero,
 * nothing is shown and the next event index is 0. From zero onward, the cue list is shown and
 * there is no later event (-1).
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import text.Cue;
import text.Subtitle;
import util.Assertions;

public final class CueTimeline implements Subtitle {

    public final List cues;
    public static final CueTimeline EMPTY = new CueTimeline();

    public CueTimeline(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    public CueTimeline() {
        this.cues = Collections.EMPTY_LIST;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.EMPTY_LIST;
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 is valid, since getEventTimeCount reports exactly one event.
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return timeUs < 0 ? 0 : -1;
    }

}
