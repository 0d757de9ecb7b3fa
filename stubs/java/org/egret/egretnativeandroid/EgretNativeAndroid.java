/*
 * Stand-in for the engine runtime, not the real engine: it renders nothing and runs no script.
 * It checks the GL ES version the device reports, keeps the game URL, the interfaces the app
 * registers (so a run can play the script's part and call them) and, logged, each message the
 * app sends to the script and each call it is told of.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    public final Config config = new Config();
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    public final List<String> sent = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();
    public String url;
    private final Activity activity;
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    private void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        record("initialize " + url);
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        rootFrameLayout = new FrameLayout(activity);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        record("pause");
    }

    public void resume() {
        record("resume");
    }

    public void exitGame() {
        record("exitGame");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /**
     * Unlike the Egret runtime, which passes the message to the script callback registered under
     * this name, this stub delivers nothing. It keeps only the message in sent, so the name
     * appears only in the log.
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + " " + message);
        sent.add(message);
    }
}
