/*
 * Mutable holder for payment fields that the game fills through setters. Nothing here validates or
 * links the fields. Strings start null and numbers start 0 until their setter runs.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * What the game sends for a payment.
 */
public class PayParams {
    /**
     * buyNum and coinNum are stored as given, so zero or negative counts are kept without
     * complaint.
     */
    private int buyNum;
    private int coinNum;
    /**
     * The extension text is stored and returned unchanged.
     */
    private String extension;
    /**
     * The amount is kept as a string, so setting it involves no parsing or range check; a caller
     * that needs a number must convert it.
     */
    private String money;
    /**
     * Paired with money only by convention; nothing here checks the currency code or ties the two
     * together.
     */
    private String currency;
    private String productId;
    private String productName;
    private String productDesc;
    private String gameName;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * The game's own order id. It reads back as null until it is set.
     */
    private String gameOrderID;
    private String payNotifyUrl;
    private int ratio;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
