/*
 * The GYBaseActivity subclass returns one of these from initSdkApi. Each handler arrives later
 * through its setter, stays null until then and is replaced by a later set. getIUserSystem is how
 * the game side reaches the user system.
 */
package com.pelvero.jz3d.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The bridge object the game reaches: it holds the camera, sensor, native and user-system
 * handlers and takes the activity's lifecycle calls.
 */
public class SdkApiBase {
    private ICameraApi cameraApi;
    private ISensorApi sensorApi;
    private INativeApi nativeApi;
    /**
     * Null until setIUserSystem runs, so getIUserSystem can return null before then.
     */
    private IUserSystem userSystem;

    /**
     * The activity is the one the handlers run in; the game hands it to IUserSystem.I_init.
     */
    public SdkApiBase(Activity activity) {
    }

    public void setICameraApi(ICameraApi cameraApi) {
        this.cameraApi = cameraApi;
    }

    public void setISensorApi(ISensorApi sensorApi) {
        this.sensorApi = sensorApi;
    }

    public void setINativeApi(INativeApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    public void setIUserSystem(IUserSystem userSystem) {
        this.userSystem = userSystem;
    }

    public IUserSystem getIUserSystem() {
        return userSystem;
    }

    // None of the handlers takes lifecycle calls, so there is nothing to pass on.
    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
