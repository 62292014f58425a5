/*
 * Starts the real activity under Robolectric and checks only two things: the messages the game
 * receives and the calls the SDK object records. Each test starts from a fresh SDK singleton and
 * an empty message list. Most tests first call init(), because the SDK answers init only once the
 * main looper is idled. Permission tests drive the activity's result callback by hand.
 */
package com.pelvero.jz3d;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.fingerfun.csdk.ui.WebActivity;
import com.fingerfun.psdk.FingerFun;
import com.pelvero.jz3d.permission.PermissionParam;
import com.pelvero.jz3d.sdk.api.IUserSystem;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.UtilsHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GYMainActivityTest {
    /**
     * Every value is a string, and fightCap and chapter are left empty so tests can check that
     * they become 0.
     */
    private static final String ROLE = "{\"uServerId\":\"s1\",\"roleId\":\"r1\",\"roleLevel\":\"5\","
            + "\"vipLevel\":\"0\",\"roleCreateTime\":\"1700000000\",\"fightCap\":\"\",\"chapter\":\"\"}";

    private GYMainActivity activity;
    private IUserSystem user;
    /**
     * Read after the activity is built, so it is the singleton created since the reset.
     */
    private FingerFun sdk;

    @Before
    public void launch() {
        // Clearing the singleton returns the fields a test sets, such as initCode, and the kept
        // reports to their defaults.
        ReflectionHelpers.setStaticField(FingerFun.class, "instance", null);
        // A static list, so it is emptied before each launch.
        UnityPlayer.messages.clear();
        // setup runs create, start and resume, so onCreate has already built sdkApi and asked for
        // permissions.
        activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
        user = activity.sdkApi.getIUserSystem();
        sdk = FingerFun.getInstance();
    }

    /**
     * The SDK posts its init answer to the main looper, so idling it is what delivers that answer;
     * without it, isInited stays false.
     */
    private void init() {
        user.I_init(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message the game received, as "method message". */
    private List<String> sent() {
        List<String> out = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            // Index 1 is the method and index 2 the text, so an empty text leaves a trailing
            // space, as in "OnInit ".
            out.add(message[1] + " " + message[2]);
        }
        return out;
    }

    private String lastSent() {
        // Throws when nothing was sent, since get(-1) is out of range.
        return sent().get(sent().size() - 1);
    }

    @Test
    public void startSetsLanguageBridgeAndAsksForStorage() {
        // The confirm text comes from the cn table. DEFAULT_LANGUAGE reads as blank, which is also
        // what an absent key gives.
        assertEquals("确定", LanguageUtil.getString("jy_confirm"));
        assertEquals("", UtilsHelper.getMetaDataByKey("DEFAULT_LANGUAGE"));
        assertTrue(user instanceof UserSystem);
        // The handler fields are private, so they are read by reflection; each must have been set
        // during onCreate.
        for (String field : new String[]{"cameraApi", "sensorApi", "nativeApi"}) {
            assertNotNull(ReflectionHelpers.getField(activity.sdkApi, field));
        }
        // Storage read and then write, in this order, is what onCreate asked for.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recreatedActivityRestoresSavedViewState() {
        // View state is saved by view id, so the new EditText must reuse id 1 for the text to be
        // found.
        EditText field = new EditText(activity);
        field.setId(1);
        field.setText("hero");
        activity.setContentView(field);
        Bundle saved = new Bundle();
        activity.onSaveInstanceState(saved);

        ActivityController<GYMainActivity> again = Robolectric.buildActivity(GYMainActivity.class).create(saved);
        EditText restored = new EditText(again.get());
        restored.setId(1);
        again.get().setContentView(restored);
        // Only restoreInstanceState, called after start as Android does, puts the text back;
        // create(saved) alone does not.
        again.start().restoreInstanceState(saved);
        assertEquals("hero", restored.getText().toString());
    }

    /**
     * Feeds a result to the activity as Android would. The helper ignores grantResults and
     * re-checks each permission, so what counts is what the shadow application has granted.
     */
    private void answer(String[] permissions, int... results) {
        activity.onRequestPermissionsResult(GYPermissionHelper.REQUEST_CODE, permissions, results);
    }

    @Test
    public void deniedNecessaryPermissionShowsDialogThatAsksAgain() {
        // Only read is granted, so write storage, expected to be necessary, is found denied and
        // opens the dialog.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        answer(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PERMISSION_GRANTED, PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LanguageUtil.getString("permission_write_storage"), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The click reruns the request, and only the still missing write permission is asked for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedReachActionAndDeniedOptionalShowsToast() {
        // Answering the startup request first clears its pending action, so the request below is
        // the only one parked.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        answer(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PERMISSION_GRANTED, PERMISSION_GRANTED);
        PermissionParam read = new PermissionParam(READ_EXTERNAL_STORAGE, "read");
        PermissionParam phone = new PermissionParam(READ_PHONE_STATE, "phone");
        List<List<PermissionParam>> got = new ArrayList<>();
        // read is granted and phone is not, so only phone is asked for; the lambda records both
        // lists it is given.
        GYPermissionHelper.requestPermission((code, granted, denied) -> {
            got.add(granted);
            got.add(denied);
        }, activity, Arrays.asList(read, phone));
        assertArrayEquals(new String[]{READ_PHONE_STATE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // phone is not necessary, so its denial shows deniedText as a toast rather than a dialog.
        answer(new String[]{READ_PHONE_STATE}, PERMISSION_DENIED);

        // read is in the granted list although it was never asked for, because the result step
        // re-checks the whole list.
        assertEquals(Arrays.asList(Arrays.asList(read), Arrays.asList(phone)), got);
        assertEquals("phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initSendsOnInitThenReportsWhatCameBefore() {
        // Calls made before the SDK answers init are held back, so no report exists until the
        // looper is idled.
        user.I_init(activity);
        user.extraAPI(1012, "{\"agree\":1}");
        user.extraAPI(109, "{\"status\":2}");
        assertTrue(sdk.reports.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.isInited());
        assertEquals(Arrays.asList("OnInit "), sent());
        // After OnInit, the held calls reach the SDK in the order they were made.
        assertEquals(Arrays.asList("agreedPrivacy []", "submitLoadingResult [2]"), sdk.reports);
    }

    @Test
    public void reportsAfterInitGoStraightOnAndOnlyAgreeOneIsPassed() {
        init();
        // agree 0 is expected to give no report at all, and a loading result without status is
        // reported as 0.
        user.extraAPI(1012, "{\"agree\":0}");
        user.extraAPI(109, "{}");
        assertEquals(Arrays.asList("submitLoadingResult [0]"), sdk.reports);
    }

    @Test
    public void failedInitShowsDialogInChinese() {
        // Set before init() so the posted answer carries a failure code.
        sdk.initCode = 1001;
        init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("SDK初始化失败，请检查网络后重试", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A failed init leaves isInited false and sends nothing, not even OnInit; the dialog
        // closes only through its button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(user.isInited());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void loginSendsEncodedSessionAndFailureSendsCancel() throws Exception {
        init();
        user.login();
        // Strips the method name and its space, leaving the JSON text to parse.
        JSONObject json = new JSONObject(lastSent().substring("OnLogin ".length()));
        assertEquals("yinxiang", json.getString("type"));
        assertEquals("gyLogin", json.getString("url_type"));
        String sessionId = json.getJSONObject("phpReqParams").getString("session_id");
        // The session holds +, / and =, so URL-encoding changes it; the next assertion proves that
        // encoding happened.
        assertEquals(URLEncoder.encode(sdk.session, "UTF-8"), sessionId);
        assertNotEquals(sdk.session, sessionId);

        // Any code other than OK is expected to reach the game as cancelLogin, without the SDK's
        // own text.
        sdk.loginCode = 1001;
        user.login();
        assertEquals("OnLogin {\"type\":\"cancelLogin\"}", lastSent());
    }

    @Test
    public void logoutResubmitsRoleThenTellsGame() {
        init();
        // A role is reported first so logout has one to resubmit, expected with data type 4 before
        // OnLogout.
        user.extraAPI(100, ROLE);
        user.logout();
        assertEquals("submitRoleData [r1, 4]", sdk.reports.get(sdk.reports.size() - 1));
        assertEquals("OnLogout ", lastSent());
    }

    @Test
    public void purchaseBuildsPaymentAndSendsResult() {
        init();
        String order = "{\"orderId\":\"o1\",\"payMoney\":6,\"roleId\":\"42\",\"roleName\":\"hero\",\"serverId\":\"s1\"}";
        user.purchase(order);
        // With payMoney 6, the payment is expected to carry ratio 10 and price 6, and ext joins
        // roleId, roleName and serverId with underscores.
        assertEquals(10, sdk.lastPayment.getRatio());
        assertEquals(6, sdk.lastPayment.getProductPrice());
        assertEquals("42_hero_s1", sdk.lastPayment.getExt());
        assertEquals("OnPurchase {\"result\":0}", lastSent());

        // payCode starts as UNPAID, so the first purchase reported result 0; set to OK, the next
        // one reports 1.
        sdk.payCode = FingerFun.OK;
        user.purchase(order);
        assertEquals("OnPurchase {\"result\":1}", lastSent());

        // Text that is not JSON sends nothing, so the count stays at three: OnInit and the two
        // OnPurchase messages.
        user.purchase("not json");
        assertEquals(3, sent().size());
    }

    @Test
    public void backAndQuitResubmitRoleAndFinish() {
        init();
        user.extraAPI(100, ROLE);
        // Back after a role report is expected to resubmit the role with data type 4 and finish
        // the activity.
        activity.onBackPressed();
        assertEquals(4, sdk.lastRole.getDataType());
        assertTrue(activity.isFinishing());

        // quitGame after a flag 101 report is expected to do the same resubmission.
        user.extraAPI(101, ROLE);
        user.quitGame(true);
        assertEquals(4, sdk.lastRole.getDataType());
    }

    @Test
    public void channelIsGameIdAndChannelVarsReadMetaData() {
        init();
        // Both calls are expected to give the game id from the manifest; an unknown code such as
        // 1002 gives empty text.
        assertEquals("1031", user.getChannel());
        assertEquals("1031", user.getChannelVar(1001));
        assertEquals("0", user.getChannelVar(1011));
        assertEquals("1", user.getChannelVar(1014));
        assertEquals("", user.getChannelVar(1002));
    }

    @Test
    public void roleReportsSetDataTypeAndZeroForEmptyFields() {
        init();
        // Flags 100, 101 and 102 map in turn to data types 1, 2 and 3.
        int[] types = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            user.extraAPI(100 + i, ROLE);
            assertEquals(types[i], sdk.lastRole.getDataType());
        }
        // Empty fightCap and chapter come through as 0 rather than failing.
        assertEquals(0, sdk.lastRole.getCombatPower());
        assertEquals(0, sdk.lastRole.getGameLevel());

        // Filling them in shows that the numbers are parsed: 1200 and 7.
        user.extraAPI(100, ROLE.replace("\"fightCap\":\"\"", "\"fightCap\":\"1200\"").replace("\"chapter\":\"\"", "\"chapter\":\"7\""));
        assertEquals(1200, sdk.lastRole.getCombatPower());
        assertEquals(7, sdk.lastRole.getGameLevel());

        // A role with most keys missing and an empty level still reports, keeping roleId and the
        // data type of flag 101.
        user.extraAPI(101, "{\"roleId\":\"r2\",\"roleLevel\":\"\"}");
        assertEquals("r2", sdk.lastRole.getRoleId());
        assertEquals(2, sdk.lastRole.getDataType());
    }

    @Test
    public void adReportAndCallMethodReachSdk() {
        init();
        user.extraAPI(1017, "{\"dataType\":2,\"entrance\":\"shop\",\"rewardDesc\":\"gold\"}");
        user.extraAPI(1015, "{\"callMethodName\":\"share\",\"eventType\":1,\"status\":3,\"msg\":\"ok\"}");
        // The JSON fields arrive as the SDK method's arguments, in its parameter order.
        assertEquals(Arrays.asList("rewardAdReport [2, shop, gold]", "callMethod [share, 1, 3, ok]"), sdk.reports);
    }

    @Test
    public void rewardAdSendsShowRewardClosedOrFailed() {
        init();
        // The SDK shows, rewards and closes in that order, expected as results 1, 3 and 2. With
        // hasAd false it fails, and 0 is sent.
        user.extraAPI(1018, "");
        sdk.hasAd = false;
        user.extraAPI(1018, "");
        assertEquals(Arrays.asList("OnInit ", "OnExtraAPI {\"flag\":1018,\"result\":1}", "OnExtraAPI {\"flag\":1018,\"result\":3}",
                "OnExtraAPI {\"flag\":1018,\"result\":2}", "OnExtraAPI {\"flag\":1018,\"result\":0}"), sent());
    }

    @Test
    public void agreementPageOpensWebActivity() {
        init();
        user.extraAPI(107, "");
        // Robolectric only records the started intent; the page itself does not run.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://sdk.example/web/agreement.html", intent.getStringExtra("url"));
    }
}
