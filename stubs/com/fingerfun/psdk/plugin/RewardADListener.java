/*
 * Stand-in for the publisher SDK's reward-ad listener.
 */
package com.fingerfun.psdk.plugin;

public interface RewardADListener {
    void onFailed(String msg);

    void onShow();

    void onClosed();

    void onReward();
}
