/*
 * Stand-in for the publisher SDK's role report.
 */
package com.fingerfun.psdk.bean;

/**
 * Plain holder of a role report; setters store values unchecked, and FingerFun.submitRoleData
 * keeps the object and records only its role id and data type.
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String balance;
    private String partyName;
    private long roleCTime;
    private long combatPower;
    private int gameLevel;
    private int dataType;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public long getCombatPower() {
        return combatPower;
    }

    public void setCombatPower(long combatPower) {
        this.combatPower = combatPower;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
