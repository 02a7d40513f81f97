package billing;

import org.json.JSONObject;

/**
 * Value type that represents a time range in millis.
 */
public final class TimeRange {

  public final Long startTimeMillis;
  public final Long endTimeMillis;

  public TimeRange(JSONObject jsonObject) {
    // has() is checked first because optLong returns 0 for a missing key. For example,
    // {"startTimeMillis":5} gives start 5 and end null.
    this.startTimeMillis =
      jsonObject.has("startTimeMillis") ? Long.valueOf(jsonObject.optLong("startTimeMillis")) : null;
    this.endTimeMillis = jsonObject.has("endTimeMillis") ? Long.valueOf(jsonObject.optLong("endTimeMillis")) : null;
  }

  /** Returns the end time in millis, or null if absent. */
  public Long getEndTimeMillis() {
    return endTimeMillis;
  }

  /** Returns the start time in millis, or null if absent. */
  public Long getStartTimeMillis() {
    return startTimeMillis;
  }
}
