package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** The torch step of a still capture. */
public class w0_2 {

    public interface TorchControl {
        void a(CallbackToFutureAdapter.Completer<Object> completer, boolean on);
    }

    public interface Control {
        TorchControl getTorchControl();
    }

    public final Control a;

    public w0_2(Control a) {
        this.a = a;
    }
}
