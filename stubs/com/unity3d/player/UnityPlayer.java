// Stand-in for Unity's com.unity3d.player.UnityPlayer (Unity engine runtime, not served by a registry).
// No engine runs here: UnitySendMessage keeps what the glue hands the game objects, in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
