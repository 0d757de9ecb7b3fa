/*
 * Stand-in for the channel SDK's entry point, not the real SDK: it logs and keeps each call it is
 * told of (in calls), reports init success to the init notifier and exit success to the exit
 * notifier.
 */
package com.jkzxhuawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public final List<String> calls = new ArrayList<>();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    private void record(String call) {
        Log.i("Sdk", call);
        calls.add(call);
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode);
    }

    public void init(Activity activity, String productCode, String productKey) {
        record("init " + productCode);
        Platform.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        record("exit");
        Platform.getInstance().exitNotifier.onSuccess();
    }
}
