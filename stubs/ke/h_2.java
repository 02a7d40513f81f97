/*
 * Stand-in for ke.h_2, an internal class of a library (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package ke;

public class h_2 {
    public void onDrmSessionManagerError(int windowIndex, Object mediaPeriodId, Exception error) {
    }
}
