/*
 * Base class for the app's Robolectric tests. Each test calls launch to start the manifest's
 * launcher activity, follows the intent it starts on to MainActivity, and takes the engine object
 * the activity holds. It then drives the app with answerPermissions and script and reads replies
 * through sent. setUpDevice runs before every test and resets the shared singletons and the served
 * config file. The main looper is idled after each step so that work the app posts in answer runs
 * before the test checks it.
 */
package com.mitator.shxwj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jkzxhuawei.Platform;
import com.jkzxhuawei.Sdk;

import configserver.ConfigServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.time.Duration;

/**
 * Starts the app as the manifest joins it (launcher, splash, MainActivity) against the config
 * server stand-in, and plays the script's part through the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    /**
     * Order matters: answerPermissions compares the requested names with this array entry by entry
     * and answers with one result per entry, two here.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Application app;
    Activity splash;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    EgretNativeAndroid engine;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Sdk singleton outlives each test, so its call log is emptied here; otherwise a check
        // on calls.get(0) would see an earlier test's calls.
        Sdk.getInstance().calls.clear();
        // Resets the served file, since a test that used launchServing leaves its own file in
        // place for the next test.
        ConfigServer.serve(ConfigServer.CONFIG);
    }

    /** A GL ES 2.0 device, the permissions granted, the app started from its launcher. */
    void launch() throws Exception {
        // These tests grant first and never call answerPermissions, yet expect the engine to be
        // loaded; tests that want to see the request call launch(true) instead.
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch(true);
    }

    void launch(boolean glEs2) throws Exception {
        // Cleared so the wait loop below can tell this launch's registration from one an earlier
        // test left in the same singleton.
        Platform.getInstance().initNotifier = null;
        if (glEs2) {
            ConfigurationInfo info = new ConfigurationInfo();
            // reqGlEsVersion holds the major version in its upper 16 bits and the minor in the
            // lower 16, so 0x20000 reads as 2.0; when glEs2 is false nothing is set, and StartTest
            // expects the app to report no GL ES 2.0.
            info.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        }
        // The launcher activity is read from the manifest instead of naming a class, so the test
        // follows whatever the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // One second of looper time lets the splash's delayed hand-off run (GameSplashActivity
        // posts it after 1000 ms); with less, getNextStartedActivity would give null and the next
        // line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so any extras the splash puts on it
        // reach the activity.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        // Read by reflection from MainActivity's private field nativeAndroid, so renaming that
        // field breaks every test.
        engine = ReflectionHelpers.getField(activity, "nativeAndroid");
        if (glEs2) {
            // The config answer comes from another thread, through the main looper.
            long end = System.currentTimeMillis() + 10000;
            // Polls for at most ten seconds of wall time and idles the looper every 10 ms; a
            // registered init notifier is taken as the sign that the answer has been handled. Only
            // a GL ES 2.0 launch waits.
            while (Platform.getInstance().initNotifier == null) {
                assertTrue("no config answer", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * The new file stays served until the next setUpDevice puts the default back.
     */
    void launchServing(Path config) throws Exception {
        ConfigServer.serve(config);
        launch();
    }

    /** Answers the app's pending permission request as the system does, one result a permission. */
    void answerPermissions(int result) {
        // Robolectric records a runtime permission request as an activity started for a result,
        // with the permission names under EXTRA_REQUEST_PERMISSIONS_NAMES.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The result array alone does not change what the package manager reports, so a granted
        // answer also grants there, as the system would.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // Both entries carry the same result, one for each of the two permissions.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // Delivers the answer as the result of the recorded request, then idles so whatever the
        // app posts in response runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls sendToNative as the script would; returns the last message sent to the script, if any. */
    JSONObject script(String message) throws Exception {
        // Calls the callback the app registered under sendToNative directly, as the engine would
        // on a script call; if nothing was registered, get returns null and this line throws.
        engine.interfaces.get("sendToNative").callback(message);
        shadowOf(Looper.getMainLooper()).idle();
        return sent();
    }

    JSONObject sent() throws Exception {
        // Returns null when nothing has been sent, so a test that expects a reply fails on the
        // null; only the last message is parsed, and earlier ones stay in engine.sent.
        return engine.sent.isEmpty() ? null : new JSONObject(engine.sent.get(engine.sent.size() - 1));
    }
}
