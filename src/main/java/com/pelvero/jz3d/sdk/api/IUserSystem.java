/*
 * Calls the game makes on the handler that getIUserSystem returns. The void ones give nothing
 * back, so their outcome reaches the game as separate Unity messages.
 */
package com.pelvero.jz3d.sdk.api;

import android.app.Activity;

/**
 * The calls the game makes on the user system: init, account, payment, channel and extra APIs.
 */
public interface IUserSystem {
    boolean isInited();

    void I_init(Activity activity);

    void login();

    void logout();

    void purchase(String json);

    void quitGame(boolean flag);

    String getChannel();

    String getChannelVar(int code);

    boolean closeSDKUI();

    String getExtraKey(int code);

    String getSDKVersion();

    void extraAPI(int flag, String data);
}
