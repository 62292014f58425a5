/*
 * Stand-in for the publisher's SDK (sign-in, payment, ads), which no registry serves and which is
 * not rebuilt here. It answers through the game's listener from what it is given (init later, from
 * the main thread's queue): init and login succeed, a payment is refused as unpaid and a reward ad
 * plays, unless a test's own call sets the fields below otherwise. Reports are logged and kept in
 * reports, the last role in lastRole. Lifecycle calls do nothing.
 */
package com.fingerfun.psdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fingerfun.psdk.bean.Payment;
import com.fingerfun.psdk.bean.RoleInfo;
import com.fingerfun.psdk.plugin.RewardADListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FingerFun {
    public static final int OK = 1000;
    public static final int UNPAID = 1002;
    private static final String TAG = "FingerFun";
    private static FingerFun instance;

    public int initCode = OK;
    public int loginCode = OK;
    public int payCode = UNPAID;
    public boolean hasAd = true;

    public String session;
    public Payment lastPayment;
    public RoleInfo lastRole;
    public final List<String> reports = new ArrayList<>();

    private Activity activity;
    private GameListener listener;

    public static synchronized FingerFun getInstance() {
        if (instance == null) {
            instance = new FingerFun();
        }
        return instance;
    }

    public void init(Activity activity, GameListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Like the real SDK, init answers later, from the main thread's queue.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(initCode));
    }

    public void login() {
        if (loginCode == OK) {
            session = "ff+" + UUID.randomUUID() + "/=";
            listener.onLogin(OK, session);
        } else {
            listener.onLogin(loginCode, "login cancelled");
        }
    }

    public void logout() {
        session = null;
        listener.onLogout();
    }

    public void exit() {
        listener.onExit();
    }

    public void pay(Payment payment) {
        lastPayment = payment;
        Log.d(TAG, "pay " + payment.getOrderId() + " " + payment.getProductId() + " " + payment.getProductPrice());
        listener.onPay(payCode, payment.getOrderId());
    }

    public void showRewardAd(RewardADListener adListener) {
        if (!hasAd) {
            adListener.onFailed("no ad to show");
            return;
        }
        adListener.onShow();
        adListener.onReward();
        adListener.onClosed();
    }

    /** The game id from the manifest's FINGERFUN_GAME_ID meta-data. */
    public int getGameId() {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("FINGERFUN_GAME_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void submitRoleData(RoleInfo role) {
        lastRole = role;
        keep("submitRoleData", role.getRoleId(), role.getDataType());
    }

    public void agreedPrivacy() {
        keep("agreedPrivacy");
    }

    public void rewardAdReport(int dataType, String entrance, String rewardDesc) {
        keep("rewardAdReport", dataType, entrance, rewardDesc);
    }

    public void callMethod(String callMethodName, int eventType, int status, String msg) {
        keep("callMethod", callMethodName, eventType, status, msg);
    }

    public void submitLoadingResult(int status) {
        keep("submitLoadingResult", status);
    }

    private void keep(String name, Object... args) {
        String report = name + " " + Arrays.toString(args);
        Log.d(TAG, report);
        reports.add(report);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
