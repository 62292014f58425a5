/*
 * Stand-in for the publisher SDK's listener: the SDK answers the game through it.
 */
package com.fingerfun.psdk;

public interface GameListener {
    void onInit(int code);

    void onAntiAddiction(int code);

    void onRealName(int code);

    void onLogin(int code, String data);

    void onLogout();

    void onPay(int code, String data);

    void onExit();
}
