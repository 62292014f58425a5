/*
 * Both forms end in one UnitySendMessage call to the fixed GAME_OBJECT. The one-argument form
 * passes an empty message, as for OnInit and OnLogout.
 */
package com.pelvero.jz3d;

import com.unity3d.player.UnityPlayer;

/**
 * Sends SDK results to the game object that receives them, one named method per result.
 */
public class UnityMessageSender {
    private static final String GAME_OBJECT = "SDKManager";

    public static void sendToGame(String method) {
        sendToGame(method, "");
    }

    public static void sendToGame(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
