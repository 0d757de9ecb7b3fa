/*
 * Covers the work MainActivity hands to the channel SDK: permission refusals, init failure,
 * sign-in, sign-out and account switch, the role report, payment, the back key and exit, and
 * script errors. Each test plays the SDK's side by setting fields on its singletons
 * (User.signedIn, User.roleInfo, Payment.pays) or by calling the notifiers the app registered in
 * Platform. It then reads the app's reply through sent. The singletons outlive a test, so
 * signOutAndUnpay resets sign-in and payment after each one.
 */
package com.mitator.shxwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.jkzxhuawei.Payment;
import com.jkzxhuawei.Platform;
import com.jkzxhuawei.Sdk;
import com.jkzxhuawei.User;
import com.jkzxhuawei.entity.GameRoleInfo;
import com.jkzxhuawei.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/** What runs through the channel SDK, and script errors. */
public class SdkJobsTest extends AppRun {
    /**
     * The keys the app reads from a roleInfo object. The role test drops friendlist to show that a
     * partial role never reaches the SDK, and maps two keys onto differently named GameRoleInfo
     * fields.
     */
    static final String[] ROLE_KEYS = {"serverID", "serverName", "gameRoleName", "gameRoleID", "gameRoleBalance",
            "vipLevel", "gameRoleLevel", "partyName", "roleCreateTime", "partyId", "gameRoleGender", "gameRolePower",
            "partyRoleId", "partyRoleName", "professionId", "profession", "friendlist"};

    @After
    public void signOutAndUnpay() {
        // Static singleton state; without this reset, a later test would find a signed-in user or
        // a payment that succeeds.
        User.getInstance().signedIn = null;
        Payment.getInstance().pays = false;
    }

    static JSONObject role() throws Exception {
        JSONObject role = new JSONObject();
        for (String key : ROLE_KEYS) {
            // Each value is its key plus -v, for example serverID-v, so a check can tell which key
            // a value came from.
            role.put(key, key + "-v");
        }
        return role;
    }

    void clickOk(AlertDialog dialog) {
        // Idles after the click so that whatever the click posts runs before the next check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionsAreAskedAgainOrSentToSettings() throws Exception {
        // launch(true) skips the up-front grant, so the app's permission request is still pending.
        launch(true);
        // With a rationale to show, a refusal is expected to lead to another request, which the
        // next answerPermissions finds and checks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        answerPermissions(PackageManager.PERMISSION_DENIED);

        // "Don't ask again": a dialog whose button opens the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.mitator.shxwj", settings.intent.getDataString());

        // Coming back from settings, even cancelled, is expected to make the app ask again;
        // granting this time lets the engine load the resURL from the default config.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals("https://res.game-cdn.example/v6/index.html", engine.url);
    }

    @Test
    public void engineOrSdkInitFailureStopsTheGame() throws Exception {
        Path emptyUrl = Files.createTempFile("config", ".json");
        // An empty resURL is expected to make the engine fail to start: a toast shows and no root
        // layout is created.
        Files.write(emptyUrl, "{\"com.mitator.shxwj_6\":{\"resURL\":\"\"}}".getBytes());
        launchServing(emptyUrl);
        assertEquals("Initialize native failed.", ShadowToast.getTextOfLatestToast());
        assertNull(engine.getRootFrameLayout());

        // The SDK's init always reports success through this notifier, so the failure path is
        // reached only by calling onFailed by hand.
        Platform.getInstance().initNotifier.onFailed("1", "init failed");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败，请重试", shadowOf(dialog).getMessage());
        clickOk(dialog);
        // OK on the failure dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInSignOutAndAccountSwitchAnswerTheScript() throws Exception {
        launch();
        // With no user signed in, login is expected to answer code 0 with a msg holding both
        // message and trace.
        JSONObject failed = script("{\"action\":\"login\"}");
        assertEquals("login", failed.getString("action"));
        assertEquals(0, failed.getInt("code"));
        assertTrue(failed.getJSONObject("msg").has("message"));
        assertTrue(failed.getJSONObject("msg").has("trace"));

        UserInfo user = new UserInfo();
        // Every public field of UserInfo gets its name plus -v; the count check of 10 below means
        // a field added to UserInfo must also appear in the answer.
        for (Field field : UserInfo.class.getFields()) {
            field.set(user, field.getName() + "-v");
        }
        User.getInstance().signedIn = user;
        JSONObject signedIn = script("{\"action\":\"login\"}");
        assertEquals(1, signedIn.getInt("code"));
        JSONObject userInfo = signedIn.getJSONObject("msg").getJSONObject("userInfo");
        assertEquals(10, userInfo.length());
        for (Field field : UserInfo.class.getFields()) {
            assertEquals(field.getName() + "-v", userInfo.getString(field.getName()));
        }
        // 0 because Extend.getChannelType always returns 0.
        assertEquals(0, signedIn.getJSONObject("msg").getInt("channelType"));

        JSONObject loggedOut = script("{\"action\":\"logout\"}");
        assertEquals("logout", loggedOut.getString("action"));
        assertEquals(1, loggedOut.getInt("code"));

        // The SDK starts an account switch, not the script, so the test calls the registered
        // notifier and reads the last message sent.
        Platform.getInstance().switchAccountNotifier.onSuccess(user);
        assertEquals("switchAccount", sent().getString("action"));
        assertEquals("uid-v", sent().getJSONObject("msg").getJSONObject("userInfo").getString("uid"));
        Platform.getInstance().switchAccountNotifier.onCancel();
        // A cancelled switch answers code 2, apart from success (1) and failure (0).
        assertEquals(2, sent().getInt("code"));
    }

    @Test
    public void roleReportReachesTheSdkOnlyWhenWhole() throws Exception {
        launch();
        // Cleared first so that the null check below proves the partial report was dropped, rather
        // than an earlier value being left over.
        User.getInstance().roleInfo = null;
        JSONObject partial = role();
        partial.remove("friendlist");
        script(new JSONObject().put("action", "setGameRoleInfo").put("msg", new JSONObject().put("roleInfo", partial).put("createRole", true)).toString());
        assertNull(User.getInstance().roleInfo);

        script(new JSONObject().put("action", "setGameRoleInfo").put("msg", new JSONObject().put("roleInfo", role()).put("createRole", true)).toString());
        GameRoleInfo info = User.getInstance().roleInfo;
        for (String key : ROLE_KEYS) {
            // gameRoleBalance maps to gameBalance and gameRoleLevel to gameUserLevel; every other
            // key keeps its name.
            String field = key.equals("gameRoleBalance") ? "gameBalance" : key.equals("gameRoleLevel") ? "gameUserLevel" : key;
            assertEquals(key + "-v", GameRoleInfo.class.getField(field).get(info));
        }
        assertTrue(User.getInstance().createRole);
    }

    @Test
    public void paymentIsUnpaidUntilTheSdkPays() throws Exception {
        launch();
        // count 2.9 is expected to arrive as 2 in the order, so it is cut to an int and not
        // rounded; notifyUrl is expected in callbackUrl.
        JSONObject order = new JSONObject().put("goodsID", "g1").put("goodsName", "gems").put("cpOrderID", "cp1")
                .put("count", 2.9).put("amount", 6.0).put("notifyUrl", "https://example.invalid/notify").put("extrasParams", "x");
        String pay = new JSONObject().put("action", "pay").put("msg", new JSONObject().put("roleInfo", role()).put("orderInfo", order)).toString();

        // With pays false, Payment.pay reports failure through the pay notifier, so the answer has
        // code 0 and still carries cpOrderID.
        JSONObject unpaid = script(pay);
        assertEquals("pay", unpaid.getString("action"));
        assertEquals(0, unpaid.getInt("code"));
        assertEquals("cp1", unpaid.getJSONObject("msg").getString("cpOrderID"));
        assertTrue(unpaid.getJSONObject("msg").has("message"));
        assertEquals("https://example.invalid/notify", Payment.getInstance().order.callbackUrl);
        assertEquals(2, Payment.getInstance().order.count);
        assertEquals("serverID-v", Payment.getInstance().roleInfo.serverID);

        // With pays true, Payment.pay reports success with an sdk order id and hands back
        // cpOrderID and extrasParams.
        Payment.getInstance().pays = true;
        JSONObject paid = script(pay);
        assertEquals(1, paid.getInt("code"));
        assertTrue(paid.getJSONObject("msg").has("sdkOrderID"));
        assertEquals("cp1", paid.getJSONObject("msg").getString("cpOrderID"));
        assertEquals("x", paid.getJSONObject("msg").getString("extrasParams"));
    }

    @Test
    public void backAsksTheScriptAndExitEndsTheGame() throws Exception {
        launch();
        // The back key is expected to be consumed and to ask the script with an exit message;
        // showExit is false because Platform.isShowExitDialog always returns false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("exit", sent().getString("action"));
        assertEquals(1, sent().getInt("code"));
        assertFalse(sent().getJSONObject("msg").getBoolean("showExit"));

        // An exit failure answers code 0 and leaves the activity running.
        Platform.getInstance().exitNotifier.onFailed("busy", "trace");
        assertEquals(0, sent().getInt("code"));
        assertFalse(activity.isFinishing());

        // Only the script's exit message ends the game: the engine is told exitGame and the
        // activity finishes.
        script("{\"action\":\"exit\"}");
        assertTrue(engine.calls.contains("exitGame"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scriptErrorGoesBackAsAJsonString() throws Exception {
        launch();
        // The script's error text comes back with msg as a JSON string, not an object, so the test
        // parses it a second time; no toast is expected.
        engine.interfaces.get("@onJSError").callback("boom");
        assertEquals("JSError", sent().getString("action"));
        assertEquals(1, sent().getInt("code"));
        assertEquals("boom", new JSONObject(sent().getString("msg")).getString("error"));
        assertNull(ShadowToast.getLatestToast());
    }
}
