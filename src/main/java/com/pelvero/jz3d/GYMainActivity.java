/*
 * Hosts the game as the main activity: it supplies a default language from manifest meta-data,
 * assembles the SdkApiBase bridge from camera, sensor, native and user-system implementations, and
 * passes lifecycle, result and configuration callbacks on to the FingerFun SDK singleton.
 * Saved-state callbacks and activity results also go through sdkApi, the field inherited from
 * GYBaseActivity. Back presses are handed to the SDK's exit flow instead of the default handler.
 */
package com.pelvero.jz3d;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fingerfun.psdk.FingerFun;
import com.pelvero.jz3d.nativeapi.NativeClass;
import com.pelvero.jz3d.permission.PermissionParam;
import com.pelvero.jz3d.permission.api.IAction;
import com.pelvero.jz3d.sdk.api.SdkApiBase;
import com.pelvero.jz3d.sensor.SensorHelper;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.UtilsHelper;
import com.soundcloud.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public class GYMainActivity extends GYBaseActivity {

    @Override
    public String getDefaultLanguage() {
        // A missing or empty DEFAULT_LANGUAGE meta-data value yields "cn"; any non-empty value is
        // returned as written.
        String result = UtilsHelper.getMetaDataByKey("DEFAULT_LANGUAGE");
        return result.isEmpty() ? "cn" : result;
    }

    @Override
    protected SdkApiBase initSdkApi() {
        // Each interface slot of SdkApiBase gets a fresh instance here; UserSystem is the one that
        // talks to FingerFun for login, payment and role reports.
        CameraManager cameraManager = new CameraManager();
        SensorHelper sensorHelper = new SensorHelper();
        NativeClass nativeClass = new NativeClass();
        UserSystem userSystem = new UserSystem();

        SdkApiBase sdkApiBase = new SdkApiBase(this);
        sdkApiBase.setICameraApi(cameraManager);
        sdkApiBase.setISensorApi(sensorHelper);
        sdkApiBase.setINativeApi(nativeClass);
        sdkApiBase.setIUserSystem(userSystem);

        return sdkApiBase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FingerFun's onCreate runs after super.onCreate, so it sees an activity whose base setup
        // has finished.
        FingerFun.getInstance().onCreate(this);

        // On re-creation the saved bundle is already passed on to sdkApi through
        // onRestoreInstanceState here, during onCreate.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    void requestPermission() {
        // The three arrays are read by the same index i, so they must keep equal length; each
        // denied text is also used as the necessary text.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] deniedText = new String[]{LanguageUtil.getString("permission_read_storage"), LanguageUtil.getString("permission_write_storage")};
        boolean[] necessary = new boolean[]{true, true};

        List<PermissionParam> params = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            PermissionParam param = new PermissionParam();
            param.setPermission(permissions[i]);
            param.setDeniedText(deniedText[i]);
            param.setNecessary(necessary[i]);
            param.setNecessaryText(deniedText[i]);
            params.add(param);
        }

        GYPermissionHelper.requestPermission(new IAction() {
            @Override
            public void onAction(int requestCode, List<PermissionParam> grantedList, List<PermissionParam> deniedList) {
            }
        }, this, params);
    }

    protected void onResume() {
        super.onResume();
        FingerFun.getInstance().onResume(this);
    }

    protected void onPause() {
        super.onPause();
        FingerFun.getInstance().onPause();
    }

    protected void onStop() {
        super.onStop();
        FingerFun.getInstance().onStop();
    }

    protected void onRestart() {
        super.onRestart();
        FingerFun.getInstance().onRestart();
    }

    protected void onDestroy() {
        super.onDestroy();
        // sdkApi is torn down before the SDK singleton is told about destruction.
        sdkApi.onDestroy();
        FingerFun.getInstance().onDestroy();
    }

    protected void onStart() {
        super.onStart();
        FingerFun.getInstance().onStart();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FingerFun.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go first to sdkApi and then to FingerFun, so both see every request code.
        sdkApi.onActivityResult(requestCode, resultCode, data);

        FingerFun.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // sdkApi writes its state before super saves the rest, and in onRestoreInstanceState it
        // reads that state back before super restores.
        sdkApi.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        sdkApi.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FingerFun.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FingerFun.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the SDK's exit flow rather than the default handler; in UserSystem,
        // the onExit callback is what resubmits the last role with data type 4 and finishes the
        // activity.
        FingerFun.getInstance().exit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
