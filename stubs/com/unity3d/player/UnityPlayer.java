// Stand-in for the Unity engine's player: keeps each message it is sent.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String param) {
        messages.add(new String[]{gameObject, methodName, param});
    }
}
