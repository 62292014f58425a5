/*
 * Bridges the game and the FingerFun SDK: a listener registered at init turns login, logout,
 * payment and reward-ad outcomes into JSON messages for the game via UnityMessageSender, while
 * game requests in JSON become SDK calls for login, payment, role reports, privacy consent and
 * loading status. I_init must run first, since the methods that post work to the UI thread use
 * mActivity. Consent and loading status that arrive before a successful init are held in fields
 * and replayed from onInit. The last reported role stays in mRole and is resubmitted with data
 * type 4 on logout and exit.
 */
package com.pelvero.jz3d;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.fingerfun.csdk.ui.WebActivity;
import com.fingerfun.psdk.FingerFun;
import com.fingerfun.psdk.GameListener;
import com.fingerfun.psdk.bean.Payment;
import com.fingerfun.psdk.bean.RoleInfo;
import com.fingerfun.psdk.plugin.RewardADListener;
import com.pelvero.jz3d.permission.PermissionParam;
import com.pelvero.jz3d.permission.api.IAction;
import com.pelvero.jz3d.sdk.api.IUserSystem;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.LogUtil;
import com.pelvero.jz3d.utils.UtilsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSystem implements IUserSystem {
    private static final String TAG = "FingerFun";

    protected Activity mActivity = null;
    /**
     * Set true only by a successful onInit; extraAPI and setGameResStatus check it to choose
     * between calling the SDK now and buffering the value.
     */
    protected boolean mInited = false;

    /**
     * Last role sent by extraAPI 100, 101 or 102; while it is null, logout and exit submit no
     * role.
     */
    private RoleInfo mRole;
    /**
     * -100 marks that no status is buffered, and onInit replays only values above it, so a status
     * of -100 or lower given before init is dropped.
     */
    private int gameResStatus = -100;
    /**
     * -1 marks that no consent is buffered; any value of 0 or more is replayed on init, though
     * setAgreePrivacy acts only on 1.
     */
    private int agreePrivacy = -1;

    @Override
    public boolean isInited() {
        return mInited;
    }

    @Override
    public void I_init(Activity activity) {
        // mActivity is stored before init so that the listener's callbacks and later UI-thread
        // posts have an activity to use.
        mActivity = activity;
        // Code 1000 is the only code treated as success in onInit, onLogin and onPay; every
        // outcome is reported back to the game as a message.
        FingerFun.getInstance().init(activity, new GameListener() {
            @Override
            public void onInit(int code) {
                if (code == 1000) {
                    LogUtil.LOGD("[%s initSuccess]", TAG);
                    mInited = true;
                    UnityMessageSender.sendToGame("OnInit");

                    // Buffered requests are replayed after OnInit reaches the game. Example:
                    // extraAPI(109, {"status":2}) before init stored 2 in gameResStatus, so
                    // submitLoadingResult(2) is called here.
                    if (agreePrivacy > -1) {
                        setAgreePrivacy(agreePrivacy);
                    }
                    if (gameResStatus > -100) {
                        submitLoadingResult(gameResStatus);
                    }
                } else {
                    LogUtil.LOGD("[%s initFail] [%d]", TAG, code);
                    mInited = false;
                    // Any other code leaves the SDK unusable: a non-cancelable dialog is shown on
                    // the UI thread, and its only button finishes the activity and ends the
                    // process with exit status 1.
                    mActivity.runOnUiThread(() ->
                            new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                                    .setTitle(LanguageUtil.getString("jy_hint"))
                                    .setMessage(LanguageUtil.getString("jy_sdk_init_failed"))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            LanguageUtil.getString("jy_confirm"),
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                if (!mActivity.isFinishing()) {
                                                    mActivity.finish();
                                                }
                                                System.exit(1);
                                            })
                                    .show());
                }
            }

            @Override
            @Deprecated
            public void onAntiAddiction(int code) {
            }

            @Override
            @Deprecated
            public void onRealName(int code) {
            }

            @Override
            public void onLogin(int code, String data) {
                if (code == 1000) {
                    LogUtil.LOGD("[%s onLoginSuccess] [%d]", TAG, code);
                    // The SDK's login data is URL-encoded as UTF-8 into session_id and wrapped
                    // with type and url_type, so the game receives a single JSON string with
                    // OnLogin.
                    JSONObject json = new JSONObject();
                    try {
                        JSONObject phpReqParams = new JSONObject();
                        phpReqParams.put("session_id", URLEncoder.encode(data, "UTF-8"));
                        json.put("type", "yinxiang");
                        json.put("url_type", "gyLogin");
                        json.put("phpReqParams", phpReqParams);
                    } catch (JSONException | UnsupportedEncodingException e) {
                        LogUtil.LOGD("json异常,登陆失败!!");
                        e.printStackTrace();
                    }
                    UnityMessageSender.sendToGame("OnLogin", json.toString());
                } else {
                    LogUtil.LOGD("[%s onLoginFail] [%d] [%s]", TAG, code, data);
                    // A failed or cancelled login still sends OnLogin, with only type set to
                    // cancelLogin, so the game tells the two outcomes apart by that key.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", "cancelLogin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UnityMessageSender.sendToGame("OnLogin", json.toString());
                }
            }

            @Override
            public void onLogout() {
                // Before the game hears OnLogout, the last role is submitted again with data type
                // 4.
                if (mRole != null) {
                    mRole.setDataType(4);
                    FingerFun.getInstance().submitRoleData(mRole);
                }

                UnityMessageSender.sendToGame("OnLogout");
            }

            @Override
            public void onPay(int code, String data) {
                // The game gets OnPurchase with result 1 for code 1000 and result 0 for any other
                // code; the SDK's data string is logged on success only.
                if (code == 1000) {
                    LogUtil.LOGD("[%s paySuccess] [%d] [%s]", TAG, code, data);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("result", 1);
                        UnityMessageSender.sendToGame("OnPurchase", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("result", 0);
                        UnityMessageSender.sendToGame("OnPurchase", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onExit() {
                if (mRole != null) {
                    mRole.setDataType(4);
                    FingerFun.getInstance().submitRoleData(mRole);
                }

                // Unlike the init-failure path, exit only finishes the activity and does not end
                // the process.
                mActivity.finish();
            }
        });
    }

    @Override
    public void login() {
        // Login, logout, purchase and quit are posted to mActivity's UI thread, so the calling
        // thread does not run the SDK call itself.
        mActivity.runOnUiThread(() -> FingerFun.getInstance().login());
    }

    @Override
    public void logout() {
        mActivity.runOnUiThread(() -> FingerFun.getInstance().logout());
    }

    @Override
    public void purchase(String json) {
        mActivity.runOnUiThread(() -> {
            try {
                // Missing keys fall back to "" or 0 through optString and optInt; only a body that
                // is not valid JSON stops the purchase, caught below.
                JSONObject body = new JSONObject(json);

                String orderID = body.optString("orderId");
                int priceRMB = body.optInt("payMoney");
                String roleID = body.optString("roleId");
                String roleName = body.optString("roleName");
                String serverID = body.optString("serverId");
                String productID = body.optString("productId");
                String productName = body.optString("productName");
                String productDesc = body.optString("productDesc");
                int productCount = body.optInt("productCount");
                String notifyUrl = body.optString("notifyURL");
                LogUtil.LOGD("支付参数: %s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s\n", orderID, priceRMB, roleID, roleName, serverID, productID, productName, productDesc, productCount, notifyUrl);


                Payment data = new Payment();
                data.setOrderId(orderID);//订单id
                data.setProductId(productID);//商品id
                data.setProductName(productName);//商品名
                data.setProductDesc(productDesc);//商品描述
                data.setRatio(10);//比例
                data.setProductPrice(priceRMB);//商品价格
                // The extension joins role id, role name and server id with underscores; for
                // example r1, hero and s3 give r1_hero_s3.
                data.setExt(String.format("%s_%s_%s", roleID, roleName, serverID));//扩展信息

                FingerFun.getInstance().pay(data);
                LogUtil.LOGD("[%s pay]", TAG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void quitGame(boolean flag) {
        mActivity.runOnUiThread(() -> FingerFun.getInstance().exit());
    }

    @Override
    public String getChannel() {
        // The channel is the SDK's game id rendered as a decimal string.
        return String.valueOf(FingerFun.getInstance().getGameId());
    }

    @Override
    public String getChannelVar(int code) {
        // Unknown codes return the empty string; 1001 gives the channel, while 1011 and 1014 read
        // manifest meta-data.
        String result = "";
        switch (code) {
            case 1001:
                result = getChannel();
                break;
            case 1011: {
                result = UtilsHelper.getMetaDataByKey("HIDE_CP_PRIVACY");
                break;
            }
            case 1014:
                result = UtilsHelper.getMetaDataByKey("SUB_PACKAGE_TYPE");
                break;
        }
        return result;
    }

    @Override
    public boolean closeSDKUI() {
        return false;
    }

    @Override
    public String getExtraKey(int code) {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return "";
    }

    @Override
    public void extraAPI(int flag, String data) {
        // The flag selects the request and unlisted flags are ignored. Cases 109, 1018 and 107 run
        // on the caller's thread; the others are posted to the UI thread.
        switch (flag) {
            case 100:
            case 101:
            case 102:
                // Flags 100, 101 and 102 share one role report and differ only in the data type
                // set below.
                mActivity.runOnUiThread(() -> {
                    LogUtil.LOGD("[%s extraAPI] [%d]", TAG, flag);
                    try {
                        JSONObject json = new JSONObject(data);
                        String serverID = json.optString("uServerId");
                        String serverName = json.optString("serverName");
                        String roleID = json.optString("roleId");
                        String roleName = json.optString("roleName");
                        String roleLevel = json.optString("roleLevel");
                        String vipLevel = json.optString("vipLevel");
                        String ctime = json.optString("roleCreateTime");
                        String balance = json.optString("remainGold");
                        String partyName = json.optString("guildName");
                        String combatPower = json.optString("fightCap");
                        String gameLevel = json.optString("chapter");

                        // A new RoleInfo replaces mRole on each report, so logout and exit
                        // resubmit the most recent one.
                        mRole = new RoleInfo();
                        mRole.setServerId(serverID);
                        mRole.setServerName(serverName);
                        mRole.setRoleId(roleID);
                        mRole.setRoleName(roleName);
                        // An empty roleLevel, vipLevel or roleCreateTime falls back to 0.
                        mRole.setRoleLevel(roleLevel.isEmpty() ? 0 : Integer.parseInt(roleLevel));
                        mRole.setVipLevel(vipLevel.isEmpty() ? 0 : Integer.parseInt(vipLevel));
                        mRole.setBalance(balance);
                        mRole.setPartyName(partyName);
                        mRole.setRoleCTime(ctime.isEmpty() ? 0L : Long.parseLong(ctime));
                        // Combat power and chapter also default to 0 when empty, as the role and
                        // VIP levels do above.
                        if (combatPower != null && !combatPower.isEmpty()) {
                            mRole.setCombatPower(Long.parseLong(combatPower));
                        } else {
                            mRole.setCombatPower(0L);
                        }
                        if (gameLevel != null && !gameLevel.isEmpty()) {
                            mRole.setGameLevel(Integer.parseInt(gameLevel));
                        } else {
                            mRole.setGameLevel(0);
                        }

                        // Flag 100 gives data type 1, 101 gives type 2 and 102 gives type 3; type
                        // 4 is used only by logout and exit.
                        if (flag == 100) {
                            mRole.setDataType(1);
                        } else if (flag == 102) {
                            mRole.setDataType(3);
                        } else if (flag == 101) {
                            mRole.setDataType(2);
                        }
                        FingerFun.getInstance().submitRoleData(mRole);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                break;
            case 109:// 游戏资源上报
                // The loading status is submitted at once if the SDK is ready and buffered
                // otherwise; see setGameResStatus.
                setGameResStatus(data);
                break;
            case 1012:
                mActivity.runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(data);
                        // A missing agree key reads as 0, which is buffered but never triggers
                        // agreedPrivacy.
                        int agree = json.optInt("agree");
                        if (mInited) {
                            setAgreePrivacy(agree);
                        } else {
                            agreePrivacy = agree;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                break;
            case 1017:// 自研渠道广告上报
                mActivity.runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(data);
                        // Ad report fields are read with optInt and optString, so absent keys
                        // become 0 or the empty string.
                        int dataType = json.optInt("dataType");
                        String entrance = json.optString("entrance");
                        String rewardDesc = json.optString("rewardDesc");
                        FingerFun.getInstance().rewardAdReport(dataType, entrance, rewardDesc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                break;
            case 1015: // callMethod
                // Passes a named method call, with its event type, status and message, straight to
                // the SDK.
                mActivity.runOnUiThread(() -> {
                    try {
                        JSONObject json = new JSONObject(data);
                        String callMethodName = json.optString("callMethodName");
                        int eventType = json.optInt("eventType");
                        int status = json.optInt("status");
                        String msg = json.optString("msg");
                        FingerFun.getInstance().callMethod(callMethodName, eventType, status, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                break;
            case 1018:// 展示自研广告
                // Each ad stage sends OnExtraAPI with flag 1018 and a result: 0 when loading
                // failed, 1 when playback starts, 2 when it closes, 3 when the reward is granted.
                FingerFun.getInstance().showRewardAd(new RewardADListener() {
                    @Override
                    public void onFailed(String msg) { // 广告拉取失败
                        LogUtil.LOGE("showRewardAd onFailed: %s", msg);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("flag", flag);
                            json.put("result", 0);
                            UnityMessageSender.sendToGame("OnExtraAPI", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShow() { // 广告开始播放
                        LogUtil.LOGD("showRewardAd onShow");
                        try {
                            JSONObject json = new JSONObject();
                            json.put("flag", flag);
                            json.put("result", 1);
                            UnityMessageSender.sendToGame("OnExtraAPI", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClosed() { // 广告播放完毕
                        LogUtil.LOGD("showRewardAd onClosed");
                        try {
                            JSONObject json = new JSONObject();
                            json.put("flag", flag);
                            json.put("result", 2);
                            UnityMessageSender.sendToGame("OnExtraAPI", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReward() { // 获取广告奖励给游戏
                        LogUtil.LOGD("showRewardAd onReward");
                        try {
                            JSONObject json = new JSONObject();
                            json.put("flag", flag);
                            json.put("result", 3);
                            UnityMessageSender.sendToGame("OnExtraAPI", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 107:// 打开协议网页
                // Opens the agreement page in the SDK's WebActivity, passing a fixed address under
                // the url extra.
                Intent it = new Intent(mActivity, WebActivity.class);
                String url = "https://sdk.example/web/agreement.html";
                it.putExtra("url", url);
                mActivity.startActivity(it);
                break;
        }
    }

    /**
     * Parses {"status": n}, where a missing key gives 0. With mInited true, n goes to the SDK now;
     * otherwise it goes into gameResStatus for onInit to replay, overwriting any earlier value.
     */
    void setGameResStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int status = json.optInt("status");
            LogUtil.LOGD("[%s gameInit] [%s]", TAG, status);
            if (mInited) {
                submitLoadingResult(status);
            } else {
                gameResStatus = status;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 1 counts as consent; any other value does nothing.
     */
    void setAgreePrivacy(int agree) {
        if (agree == 1) {
            FingerFun.getInstance().agreedPrivacy();
        }
    }

    /**
     * Requests READ_PHONE_STATE, with the localized permission_phone_state text as its
     * explanation.
     */
    void requestPermission() {
        List<PermissionParam> list = new ArrayList<>();
        list.add(new PermissionParam(Manifest.permission.READ_PHONE_STATE, LanguageUtil.getString("permission_phone_state")));

        GYPermissionHelper.requestPermission(new IAction() {
            @Override
            public void onAction(int requestCode, List<PermissionParam> grantedList, List<PermissionParam> deniedList) {
            }
        }, mActivity, list);
    }

    /**
     * Used both for immediate reports and for the replay in onInit.
     */
    void submitLoadingResult(int status) {
        FingerFun.getInstance().submitLoadingResult(status);
    }
}
