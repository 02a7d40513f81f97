package results;

/** Passes a result code and its value on to the receiver. */
public class ResultForwarder {
    public interface Receiver {
        void onResultReceived(int resultCode, Object result);
    }

    public final Receiver receiver;

    public ResultForwarder(Receiver receiver) {
        this.receiver = receiver;
    }
}
