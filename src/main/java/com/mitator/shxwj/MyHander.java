/*
 * Handler that passes each message it receives to the activity's initSdk, on the looper of the
 * thread that created it.
 */
package com.mitator.shxwj;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

public class MyHander  extends Handler {
    private MainActivity activity;

    public MyHander(MainActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A JSONException from initSdk is printed and swallowed, so the base handler still gets
        // the message.
        try {
            activity.initSdk(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
