/*
 * Stand-in for the channel SDK's signed-in account, not the real SDK: a test fills its fields.
 */
package com.jkzxhuawei.entity;

public class UserInfo {
    public String uid;
    public String userName;
    public String token;
    public String channelToken;
    public String isQGPay;
    public String platformPassword;
    public String platformStatus;
    public String platformUid;
    public String platformUsername;
    public String stopCreateTime;

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public String getIsQGPay() {
        return isQGPay;
    }

    public String getPlatformPassword() {
        return platformPassword;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public String getPlatformUsername() {
        return platformUsername;
    }

    public String getStopCreateTime() {
        return stopCreateTime;
    }
}
