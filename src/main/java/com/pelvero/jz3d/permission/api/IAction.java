/*
 * GYPermissionHelper calls it with the request code and the asked params, split by their current
 * grant state.
 */
package com.pelvero.jz3d.permission.api;

import com.pelvero.jz3d.permission.PermissionParam;

import java.util.List;

/**
 * Told which of the asked permissions were granted and which denied.
 */
public interface IAction {
    void onAction(int requestCode, List<PermissionParam> grantedList, List<PermissionParam> deniedList);
}
