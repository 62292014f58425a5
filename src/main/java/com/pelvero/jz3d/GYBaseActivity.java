/*
 * UtilsHelper and LanguageUtil keep static state that every later lookup reads, so onCreate sets
 * them up before anything else. sdkApi comes from the subclass hook, and the permission answers
 * Android gives the activity go on to GYPermissionHelper.
 */
package com.pelvero.jz3d;

import android.os.Bundle;

import com.pelvero.jz3d.sdk.api.SdkApiBase;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.UtilsHelper;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of the entry activity. onCreate sets up the helpers and the language table, builds the
 * bridge object the game reaches, then asks for the permissions the subclass lists.
 */
public abstract class GYBaseActivity extends UnityPlayerActivity {

    /**
     * Null until onCreate has run initSdkApi.
     */
    protected SdkApiBase sdkApi;

    protected abstract SdkApiBase initSdkApi();

    public abstract String getDefaultLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsHelper.init(this);
        LanguageUtil.init(this, getDefaultLanguage());
        sdkApi = initSdkApi();
        // Runs last, since a denied necessary permission opens a dialog whose button text
        // LanguageUtil must already be able to supply.
        requestPermission();
    }

    /**
     * Subclasses list the permissions they need here. The base asks for none.
     */
    void requestPermission() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GYPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
