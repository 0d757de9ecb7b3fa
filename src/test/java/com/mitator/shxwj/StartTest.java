/*
 * Follows the start with GL ES 2.0 present and absent. With it, the launcher is expected to be
 * SplashActivity in a GameApplication and to finish after handing on. MainActivity is then
 * expected to init the SDK only after the grant, load the engine from the served config, register
 * both script callbacks, keep the screen on, go immersive and show the engine's layout with a
 * running loading animation. Without it, only a toast shows and none of that setup happens.
 */
package com.mitator.shxwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jkzxhuawei.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, from the launcher to the engine. With -Drobolectric.logging=stdout
 * this is also the README's start command.
 */
public class StartTest extends AppRun {
    /**
     * Compared with equals, not a bit test, so one flag too many or too few fails the check.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void launcherSplashHandsOnToMainWhichStartsTheEngine() throws Exception {
        launch(true);
        assertTrue(app instanceof GameApplication);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());

        // The user grants what the app asks for.
        assertFalse(Sdk.getInstance().calls.contains("init YOUR_PRODUCT_CODE"));
        // Init is checked to be absent before the grant and present after, so it must wait for the
        // permission answer.
        answerPermissions(PackageManager.PERMISSION_GRANTED);

        // setUpDevice emptied the log, so index 0 is this launch's first SDK call.
        assertEquals("onCreate", Sdk.getInstance().calls.get(0));
        assertTrue(Sdk.getInstance().calls.contains("init YOUR_PRODUCT_CODE"));
        assertEquals("https://res.game-cdn.example/v6/index.html", engine.url);
        assertTrue(engine.interfaces.containsKey("sendToNative"));
        assertTrue(engine.interfaces.containsKey("@onJSError"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Checked by identity, so the content view must hold the engine's own root layout as its
        // first child.
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        ImageView loading = activity.findViewById(R.id.qk_img_loading);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
    }

    @Test
    public void withoutGlEs2OnlyAToastShows() throws Exception {
        launch(false);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.interfaces.isEmpty());
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The loading image is never added when GL ES 2.0 is missing.
        assertNull(activity.findViewById(R.id.qk_img_loading));
    }
}
