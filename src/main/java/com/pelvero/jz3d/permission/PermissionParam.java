/*
 * A holder only: GYPermissionHelper passes permission to the Android checks and, once it is found
 * denied, uses necessary to choose between deniedText and necessaryText.
 */
package com.pelvero.jz3d.permission;

/**
 * One permission to ask for. A necessary one that is denied is asked for again through a dialog
 * showing necessaryText; an optional one only shows deniedText.
 */
public class PermissionParam {
    private String permission;
    private String deniedText;
    /**
     * False unless set, so the two-argument constructor makes an optional param that only toasts
     * deniedText.
     */
    private boolean necessary;
    private String necessaryText;

    /**
     * Leaves every field null or false, so setPermission must follow before the helper checks it.
     */
    public PermissionParam() {
    }

    public PermissionParam(String permission, String deniedText) {
        this.permission = permission;
        this.deniedText = deniedText;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDeniedText() {
        return deniedText;
    }

    public void setDeniedText(String deniedText) {
        this.deniedText = deniedText;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public String getNecessaryText() {
        return necessaryText;
    }

    public void setNecessaryText(String necessaryText) {
        this.necessaryText = necessaryText;
    }
}
