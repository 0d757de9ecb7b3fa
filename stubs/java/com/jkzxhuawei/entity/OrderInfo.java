/*
 * Stand-in for the channel SDK's order record, not the real SDK: it keeps what the setters are given.
 */
package com.jkzxhuawei.entity;

public class OrderInfo {
    public String goodsID;
    public String goodsName;
    public String cpOrderID;
    public int count;
    public double amount;
    public String callbackUrl;
    public String extrasParams;

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
