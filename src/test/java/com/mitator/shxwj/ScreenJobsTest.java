/*
 * Drives the screen-side jobs of MainActivity by sending script messages through AppRun.script,
 * then reads the replies from the engine's sent list or from the views and dialogs left behind.
 * Each test launches with permissions granted and checks one job: hiding the loading image,
 * playing a raw video in a full-screen dialog, copying to the clipboard, restoring immersive mode,
 * or forwarding lifecycle calls. StartTest.IMMERSIVE is the flag set expected on both the
 * activity's and the video dialog's decor view.
 */
package com.mitator.shxwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jkzxhuawei.Sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Hide, video, copy, lifecycle and the full screen. */
public class ScreenJobsTest extends AppRun {

    @Test
    public void hideRemovesTheLoadingAnimationOnce() throws Exception {
        launch();
        assertNotNull(activity.findViewById(R.id.qk_img_loading));
        script("{\"action\":\"hide\"}");
        assertNull(activity.findViewById(R.id.qk_img_loading));
        // A second hide must do nothing; the first hide sends no answer either, so sent stays
        // empty throughout.
        script("{\"action\":\"hide\"}");
        assertTrue(engine.sent.isEmpty());
    }

    AlertDialog playVideo(String name) throws Exception {
        script("{\"action\":\"video\",\"msg\":{\"name\":\"" + name + "\"}}");
        // getLatestAlertDialog returns the last dialog shown, so a request that shows no new
        // dialog gets the previous one back; the last check in the video test relies on this.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void videoPlaysFullScreenUntilSkipCompletionOrError() throws Exception {
        launch();
        AlertDialog dialog = playVideo("cg");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        Point screen = new Point();
        // getRealSize includes the system bars, so the dialog must cover the whole screen and not
        // just the app area.
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        assertEquals(screen.x, dialog.getWindow().getAttributes().width);
        assertEquals(screen.y, dialog.getWindow().getAttributes().height);
        assertEquals(StartTest.IMMERSIVE, dialog.getWindow().getDecorView().getSystemUiVisibility());
        CustomVideoView video = dialog.findViewById(R.id.video_view);
        // The URI is built from the package name and the raw resource named in msg.name, so cg
        // maps to R.raw.cg and cgvr to R.raw.cgvr.
        assertEquals("android.resource://com.mitator.shxwj/" + R.raw.cg, shadowOf(video).getVideoURIString());

        Button skip = dialog.findViewById(R.id.jump_btn);
        // The skip button stays hidden until the video itself is clicked.
        assertEquals(View.GONE, skip.getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertFalse(dialog.isShowing());
        // Skipping sends exactly one answer, with code 1 as a finished video does.
        assertEquals(1, engine.sent.size());
        assertEquals("video", sent().getString("action"));
        assertEquals(1, sent().getInt("code"));
        // With the completion listener cleared on skip, a completion arriving after the skip has
        // no listener to send a second answer.
        assertNull(shadowOf(video).getOnCompletionListener());

        dialog = playVideo("cgvr");
        video = dialog.findViewById(R.id.video_view);
        assertEquals("android.resource://com.mitator.shxwj/" + R.raw.cgvr, shadowOf(video).getVideoURIString());
        // Robolectric does not play the file, so the test calls the completion listener itself to
        // reach the end of the video.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertFalse(dialog.isShowing());
        assertEquals(1, sent().getInt("code"));

        dialog = playVideo("cg");
        video = dialog.findViewById(R.id.video_view);
        // An error also closes the dialog, but the answer has code 0.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(dialog.isShowing());
        assertEquals(0, sent().getInt("code"));

        // intro has no raw resource, so no dialog is shown and the previous one comes back; the
        // answer has code 0 and a message naming the missing video.
        assertSame(dialog, playVideo("intro"));
        assertEquals(0, sent().getInt("code"));
        assertEquals("没有name为intro的视频", sent().getJSONObject("msg").getString("message"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        launch();
        // The text to copy sits under msg.data.
        script(new JSONObject().put("action", "copy").put("msg", new JSONObject().put("data", "invite-42")).toString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fullScreenComesBackOnFocusAndTouch() throws Exception {
        launch();
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first proves that the event sets them again, rather than their being
        // left over from launch.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(StartTest.IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(StartTest.IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void lifecycleReachesTheSdkAndTheEngine() throws Exception {
        launch();
        // Cleared so that engine calls made during launch don't count.
        engine.calls.clear();
        // Two pauses and one resume reach the engine, hence the exact list pause, resume, pause
        // below; the SDK instead hears every step, including restart, new intent and destroy.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats, so this only checks that each SDK call happened
        // at least once.
        assertTrue(Sdk.getInstance().calls.containsAll(Arrays.asList("onStart", "onRestart", "onPause", "onResume",
                "onStop", "onDestroy", "onNewIntent", "onActivityResult 7")));
        assertEquals(Arrays.asList("pause", "resume", "pause"), engine.calls);
    }
}
