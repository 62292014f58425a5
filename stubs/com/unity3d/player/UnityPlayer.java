/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. UnitySendMessage logs
 * each message to the game and keeps it in messages, where a run can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to the game: {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unlike Unity, which delivers this to a GameObject, it only logs and records.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
        messages.add(new String[]{object, method, message});
    }
}
