/*
 * Stand-in for hf.f0_2, an internal class of a library (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package hf;

public class f0_2 {
    public void onDownstreamFormatChanged(int windowIndex, Object mediaPeriodId, v_2 loadData) {
    }
}
