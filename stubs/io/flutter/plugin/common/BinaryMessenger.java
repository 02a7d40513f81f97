// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (Flutter engine embedding, not served
// by Maven Central). No Dart side and no byte codec: calls travel as MethodCall objects between a
// channel's handler and whatever the host program registers here.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** A channel of the glue sends a call to the host (Dart) side. */
    void send(String channel, MethodCall call);

    /** A channel of the glue takes calls from the host side with this handler. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
