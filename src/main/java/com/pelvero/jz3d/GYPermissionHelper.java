/*
 * requestPermission parks the action and the full list in static fields only when something is
 * still missing. The activity's result callback then sorts every listed permission by its current
 * state. Only one request is pending at a time: a second call before the answer replaces the
 * parked action and list.
 */
package com.pelvero.jz3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.pelvero.jz3d.permission.PermissionParam;
import com.pelvero.jz3d.permission.api.IAction;
import com.pelvero.jz3d.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions not yet granted and tells the action the outcome. A denied
 * necessary permission is asked for again from a dialog that cannot be cancelled; a denied
 * optional one is shown as a toast.
 */
public class GYPermissionHelper {
    static final int REQUEST_CODE = 100;

    private static IAction pendingAction;
    private static List<PermissionParam> pendingParams;

    public static void requestPermission(IAction action, Activity activity, List<PermissionParam> params) {
        List<String> missing = new ArrayList<>();
        for (PermissionParam param : params) {
            if (activity.checkSelfPermission(param.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(param.getPermission());
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing, the action hears at once with every param granted, and no
            // dialog or toast is shown.
            action.onAction(REQUEST_CODE, params, new ArrayList<>());
            return;
        }
        pendingAction = action;
        // The full list is kept, not only the missing names, so params that were already granted
        // also reach the granted list.
        pendingParams = params;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Judges each permission by its state now, so an interrupted request, which brings empty
     * arrays, counts as denied.
     */
    static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // pendingAction is cleared just below, so a repeated answer, or one with another code,
        // does nothing.
        if (requestCode != REQUEST_CODE || pendingAction == null) {
            return;
        }
        IAction action = pendingAction;
        List<PermissionParam> params = pendingParams;
        pendingAction = null;

        List<PermissionParam> granted = new ArrayList<>();
        List<PermissionParam> denied = new ArrayList<>();
        StringBuilder necessaryText = new StringBuilder();
        for (PermissionParam param : params) {
            if (activity.checkSelfPermission(param.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(param);
            } else {
                denied.add(param);
                if (param.isNecessary()) {
                    // The texts of denied necessary params join into one message: texts A and B
                    // give A, a newline, then B.
                    necessaryText.append(necessaryText.length() > 0 ? "\n" : "").append(param.getNecessaryText());
                } else {
                    Toast.makeText(activity, param.getDeniedText(), Toast.LENGTH_LONG).show();
                }
            }
        }
        // The button reruns the whole request with the same list. Because the action is also told
        // just below, it hears once now and again after the retry.
        if (necessaryText.length() > 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(necessaryText)
                    .setCancelable(false)
                    .setPositiveButton(LanguageUtil.getString("jy_confirm"),
                            (dialog, which) -> requestPermission(action, activity, params))
                    .show();
        }
        action.onAction(requestCode, granted, denied);
    }
}
