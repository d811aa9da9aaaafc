/*
 * Mutable holder for the role data the game reports, written through setters and read through
 * getters. The ids use different types: roleID is a String, serverID is an int and roleLevel is a
 * String, so callers convert as needed. Every field is 0 or null until it is set.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * Role data the game reports; dataType 3 is entering the game, 5 exiting it.
 */
public class UserExtraData {
    /**
     * Stored as given; no check limits it to the values named in the class comment, and it is 0
     * until set.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is kept as text, unlike the int roleLevel in PayParams, so moving a level between
     * the two takes a parse.
     */
    private String roleLevel;
    /**
     * An int, while serverName and PayParams' serverId are strings.
     */
    private int serverID;
    private String serverName;
    private int moneyNum;
    /**
     * Both times are plain longs with no unit fixed by this class; they read 0 until set.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;
    /**
     * An int with no code meanings defined here; it is 0 until set.
     */
    private int roleGender;
    private String professionID;
    private String professionName;
    private String power;
    /**
     * The party fields are independent strings; nothing keeps partyMasterID consistent with
     * partyID.
     */
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getPower() {
        return power;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }
}
