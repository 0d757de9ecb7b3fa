/*
 * Stand-in for the channel SDK's application class, not the real SDK: a plain Application that
 * logs its start.
 */
package com.jkzxhuawei;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Sdk", "GameApplication.onCreate");
    }
}
