/*
 * Lets one Consumer class stand in for several RxJava callbacks: route picks the static handler
 * that receives each emitted value, and the value is cast to the type that handler expects.
 */
package ad.helper.openbidding.initialize;

import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public final class CallbackDispatcher implements Consumer<Object> {
  public final int route;

  public CallbackDispatcher(int i) {
    this.route = i;
  }

  @Override
  public final void accept(Object obj) {
    int route = this.route;
    // Routes 0 to 5 map to specific handlers and any other value falls to the last branch; a value
    // of the wrong type fails with a ClassCastException.
    if (route == 0) {
      BaseAuthTask.initAdapter((Adapter) obj);
    } else if (route == 1) {
      BaseAuthTask.logAdapterCheckError((Throwable) obj);
    } else if (route == 2) {
      BaseAuthTask.onAdDataReceived((JSONObject) obj);
    } else if (route == 3) {
      BaseAuthTask.logAdDataError((Throwable) obj);
    } else if (route == 4) {
      ConnectionUtil.AdidLogApiTask.logError((Throwable) obj);
    } else if (route == 5) {
      AdapterUtil.logResetError((Throwable) obj);
    } else {
      ARPMLabel.AdidTask.logSubscribeError((Throwable) obj);
    }
  }
}
