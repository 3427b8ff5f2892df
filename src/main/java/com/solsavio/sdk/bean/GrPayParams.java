/*
 * A plain mutable holder: most fields have a getter and a void setter, while five role fields use
 * setters that return this so they can be chained. toString prints a chosen subset for logs, and
 * Serializable lets the whole object be put into an Intent or Bundle.
 */
package com.solsavio.sdk.bean;

import java.io.Serializable;


/**
 * Order supplied by the game; the SDK adds the server order id, discount and pay-row switches.
 */
public class GrPayParams implements Serializable {
    /**
     * price is an int with no unit given here; moneyNum, discount and paid_amount are strings, so
     * their numeric form is up to the code that reads them.
     */
    private int price;
    /**
     * Every String field starts null until its setter runs, and toString prints such a field as
     * null, e.g. orderID=null.
     */
    private String orderID;
    private String user_id;
    private String user_name;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vip;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * buyNum defaults to 0 when never set; nothing here checks it against price.
     */
    private int buyNum;
    private String roleCreateTime;
    private String power;
    private String profession;
    private int roleSex;
    private String moneyNum;
    private String extension;
    /**
     * discount starts as "", so getDiscount returns empty, not null, until setDiscount is called;
     * setDiscount(null) brings null back.
     */
    private String discount = "";
    private String paid_amount;
    /**
     * The four pay switches are ints that default to 0; no other value is defined in this class.
     */
    private int hideAlipay;
    private int hideWx;
    private int hideUpmp;
    private int aliPayWay;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getRoleSex() {
        return roleSex;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public void setHideAlipay(int hideAlipay) {
        this.hideAlipay = hideAlipay;
    }

    public int getHideWx() {
        return hideWx;
    }

    public void setHideWx(int hideWx) {
        this.hideWx = hideWx;
    }

    public int getHideUpmp() {
        return hideUpmp;
    }

    public void setHideUpmp(int hideUpmp) {
        this.hideUpmp = hideUpmp;
    }

    public int getAliPayWay() {
        return aliPayWay;
    }

    public void setAliPayWay(int aliPayWay) {
        this.aliPayWay = aliPayWay;
    }

    /**
     * Unlike the void setters above, these five return this so calls can chain, e.g.
     * params.setPower("900").setRoleSex(1).setMoneyNum("50").
     */
    public GrPayParams setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public GrPayParams setPower(String power) {
        this.power = power;
        return this;
    }

    public GrPayParams setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public GrPayParams setRoleSex(int roleSex) {
        this.roleSex = roleSex;
        return this;
    }

    public GrPayParams setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
        return this;
    }

    @Override
    public String toString() {
        // roleLevel, vip, productDesc, buyNum, roleCreateTime, power, profession, roleSex,
        // moneyNum, extension and the four pay switches are left out, so a log line never shows
        // them. For example, with price 600 and discount "" the text contains price=600 and
        // discount= with nothing after the equals sign.
        return "GrPayParams{price=" + price + ", orderID=" + orderID + ", user_id=" + user_id + ", user_name=" + user_name
                + ", roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName
                + ", productId=" + productId + ", productName=" + productName + ", discount=" + discount
                + ", paid_amount=" + paid_amount + "}";
    }

}
