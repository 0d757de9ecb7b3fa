/*
 * Hosts a native game runtime and connects it to a platform SDK for startup, login, logout,
 * account switching, payment and exit. onCreate configures the runtime, registers the JS bridge
 * and starts a background fetch of a remote JSON config. The fetch result is posted to mHandler as
 * message what 100, carrying this build's entry, or as what 1 on any failure; initSdk(Message)
 * takes such a message, registers the SDK notifiers and, once permissions allow, initializes the
 * SDK, whose init success loads the game from resURL. Traffic in both directions is JSON strings
 * of the form {action, code, msg}, where code 1 is success, 0 is failure and 2 is cancel.
 */
package com.mitator.shxwj;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jkzxhuawei.Extend;
import com.jkzxhuawei.Payment;
import com.jkzxhuawei.Platform;
import com.jkzxhuawei.Sdk;
import com.jkzxhuawei.User;
import com.jkzxhuawei.entity.GameRoleInfo;
import com.jkzxhuawei.entity.OrderInfo;
import com.jkzxhuawei.entity.UserInfo;
import com.jkzxhuawei.notifier.ExitNotifier;
import com.jkzxhuawei.notifier.InitNotifier;
import com.jkzxhuawei.notifier.LoginNotifier;
import com.jkzxhuawei.notifier.LogoutNotifier;
import com.jkzxhuawei.notifier.PayNotifier;
import com.jkzxhuawei.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Created in onCreate before the OpenGL check, so the lifecycle methods that call pause and
     * resume still find it non-null when that check fails.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * Tag used when logging every message that arrives on the sendToNative bridge.
     */
    private final String TAG = "MainActivity";
    /**
     * getConfig appends the current time in milliseconds to this base, so the query string differs
     * on every request. For example, 1700000000000 is appended after "time=".
     */
    private final String configURL = "https://res.game-cdn.example/config/config.json?time=";
    /**
     * Default game entry page, used when the config fetch fails; initSdk(Message) replaces it with
     * the config's "resURL" when message what is 100.
     */
    private String resURL = "https://res.game-cdn.example/index.html";
    /**
     * Key of this build's entry inside the fetched config document; onCreate rebuilds it from the
     * installed package.
     */
    private String ver = "com.mitator.shxwj_6";
    /**
     * Stays null until a what-100 message is handled; the "config" bridge action reports code 0
     * while it is null.
     */
    private JSONObject config;
    /**
     * Both values are passed unchanged to Sdk init on each of its three call paths (direct, after
     * the permission check, after the permission result).
     */
    private final String productCode = "YOUR_PRODUCT_CODE";
    private final String productKey = "YOUR_PRODUCT_KEY";
    /**
     * Assigned in onCreate before getConfig starts its thread, because the worker thread posts to
     * this handler.
     */
    private MyHander mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives each Activity lifecycle event, starting with creation here, before the
        // game-specific setup.
        Sdk.getInstance().onCreate(this);

        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // The key into the remote config, built as packageName_versionCode. For example,
            // versionCode 6 gives "com.mitator.shxwj_6". If the lookup fails, the field's initial
            // value is kept.
            ver = pi.packageName+"_"+pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        nativeAndroid = new EgretNativeAndroid(this);

        // On devices without OpenGL ES 2.0 onCreate stops here, so no bridge, config fetch, SDK
        // init or loading overlay is set up.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        Window window = this.getWindow();
        // Immersive flags are applied at once and again on focus changes and touches, since the
        // system can bring the bars back.
        hideBottomUIMenu(getWindow().getDecorView());
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runtime options are set before initialize(resURL) is called later in startEgret.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 设置对外接口，设置后可以使用 ExternalInterface.call 与原生交互。
         */
        setExternalInterfaces();
        // The handler must exist before getConfig runs, or the worker thread would find mHandler
        // null when it posts.
        mHandler = new MyHander(this);
        getConfig();
        // Shows the spinner over the empty window while the config fetch and SDK init are still
        // running.
        playLoading();
    }

    /**
     * Message what 100 carries the config entry and its resURL; any other what, such as 1 from a
     * failed fetch, keeps the default resURL and leaves config null. A config entry without
     * "resURL" makes getString throw before the notifiers are registered or the SDK is
     * initialized.
     */
    public void initSdk(Message message) throws JSONException {

        if(message.what == 100){
            config =  (JSONObject)message.obj;
            resURL = config.getString("resURL");
        }
        // Notifiers are registered before SDK init so that the init success callback already
        // points at startEgret.
        setSDKExternalInterfaces();
        initSdk();
    }



    /**
     * Runs from the SDK init success callback. On an initialize failure it shows a toast and
     * returns, leaving the loading overlay in place.
     */
    private void startEgret(){

        if (!nativeAndroid.initialize(resURL)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // setContentView replaces everything in the content area, including the overlay added
        // earlier by playLoading, so the overlay is added again on the next line.
        this.setContentView(nativeAndroid.getRootFrameLayout());
        playLoading();
    }

    //拉取远程配置，取出以包名和版本号为键的那一项
    private void getConfig() {
        // The request runs on a worker thread because Android does not allow network access on the
        // main thread; results go back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Example request: the base URL followed by 1700000000000 as the time value.
                    URL url = new URL(configURL+System.currentTimeMillis());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // Any status other than 200 is reported as message what 1, the same as an
                    // exception.
                    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks, which does not matter for JSON parsing.
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        bufferedReader.close();
                        String conStr = stringBuilder.toString();
                        JSONObject jsonObject = new JSONObject(conStr);
                        // Takes only this build's entry; a missing key throws JSONException, which
                        // the catch turns into message what 1.
                        JSONObject obj = jsonObject.getJSONObject(ver);
                        Message message = new Message();
                        message.what = 100;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    }else{
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers a bad URL, I/O errors, malformed JSON and a missing version key
                    // alike.
                    mHandler.sendEmptyMessage(1);
                } finally {
                    if (conn != null) {
                        // Runs on success and on failure alike.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of these lifecycle overrides forwards its event to the SDK right after the
        // superclass call.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    /**
     * 游戏进入后台
     */
    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        // The game runtime is paused together with the SDK while in the background.
        nativeAndroid.pause();
    }

    /**
     * 游戏回到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // Resumes the runtime paused in onPause.
        nativeAndroid.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the Activity directly. It sends
        // {"code":1,"action":"exit","msg":{"showExit":true or false}} to JS, and the exit only
        // happens if JS answers with the "exit" action, which leads through Sdk exit to
        // ExitNotifier.onSuccess.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JSONObject messageJO = new JSONObject();
            try {
                messageJO.put("code", 1);
                messageJO.put("action", "exit");
                JSONObject msgJO = new JSONObject();
                msgJO.put("showExit",Platform.getInstance().isShowExitDialog());
                messageJO.put("msg", msgJO);
                nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning true consumes the back key so the default finish does not run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the overlay currently shown so the "hide" bridge action can remove it; it is null
     * after hiding.
     */
    View viewLoading;
    private void playLoading(){
        // Each call inflates a new overlay; the field then points only at the newest one.
        viewLoading = View.inflate(this, R.layout.black_view_loading,null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addContentView(viewLoading,lp);
        ImageView qk_img_loading = findViewById(R.id.qk_img_loading);
        // The cast requires the drawable resource to be an animation-list; any other type throws
        // ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.qk_game_loading);
        qk_img_loading.setImageDrawable(anim);
        anim.start();
    }

    /**
     * Plays one bundled clip in a full-screen dialog and reports the outcome to JS as action
     * "video". Only the names "cg" and "cgvr" map to raw resources; any other name, such as
     * "intro", gets code 0 with a message naming it.
     */
    private void playVideo(JSONObject videoInfo) throws JSONException {
        String name = videoInfo.getString("name");
        Uri uri = null;
        if(name.equals("cg")){
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cg);
        }else if(name.equals("cgvr")){
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cgvr);
        }else{
            JSONObject messageJO = new JSONObject();
            messageJO.put("action", "video");
            messageJO.put("code", 0);
            JSONObject msgJO = new JSONObject();
            msgJO.put("message", "没有name为"+name+"的视频");
            msgJO.put("trace", "trace");
            messageJO.put("msg", msgJO);
            nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
            return;
        }
        View view = View.inflate(this,R.layout.play_video,null);
        // The dialog cannot be cancelled, so only completion, an error or the skip button closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Dialog);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The dialog is shown first because its window is configured only afterwards.
        dialog.show();

        final Window window = dialog.getWindow();
        // With no window, the failure is reported to JS as code 0 and nothing plays.
        if(window == null){
            JSONObject messageJO = new JSONObject();
            messageJO.put("action", "video");
            messageJO.put("code", 0);
            JSONObject msgJO = new JSONObject();
            msgJO.put("message", "window为空");
            msgJO.put("trace", "trace");
            messageJO.put("msg", msgJO);
            nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Hides the navigation bar again each time the system shows it while the video dialog is
        // up.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu(window.getDecorView());
            }
        });
        WindowManager.LayoutParams windowLP = window.getAttributes();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the area under the system bars. For example, on a 1080x2340 panel
        // the dialog window is set to 1080 by 2340.
        defaultDisplay.getRealSize(point);//获取试用设备全屏
        windowLP.width = point.x; //宽度
        windowLP.height = point.y; //高度
        window.setAttributes(windowLP);

        window.setContentView(view);

        final Button jumpBtn = view.findViewById(R.id.jump_btn);
        // The skip button starts hidden and only a tap on the video shows it.
        jumpBtn.setVisibility(View.GONE);

        final CustomVideoView videoView = view.findViewById(R.id.video_view);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(false);
            }
        });
        // Natural end: the dialog closes, the player is released and JS receives code 1.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                mp.release();
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("action", "video");
                    messageJO.put("code", 1);
                    messageJO.put("msg", new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // A playback error closes the dialog and sends code 0; returning false marks the error as
        // not handled by this listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                mp.release();
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("action", "video");
                    messageJO.put("code", 0);
                    messageJO.put("msg", new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBtn.setVisibility(View.VISIBLE);
            }
        });

        // Skip closes the dialog and detaches every listener before reporting, so a later
        // completion or error cannot send a second "video" message. JS receives code 1, the same
        // as a natural end.
        jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                videoView.pause();
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnErrorListener(null);
                videoView.setOnClickListener(null);
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("action", "video");
                    messageJO.put("code", 1);
                    messageJO.put("msg", new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-applies immersive mode when the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            hideBottomUIMenu(getWindow().getDecorView());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch so the bars stay hidden; the event is then passed on unchanged.
        hideBottomUIMenu(getWindow().getDecorView());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏底部虚拟按键
     */
    public void hideBottomUIMenu(View v) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly and then hides them again without
        // resetting these flags.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * 设置SDK初始化时处理上下文的对外接口
     */

    public void setSDKExternalInterfaces(){
        // Init success is the only place the game runtime is started. A failure shows a dialog
        // that can't be cancelled, and its button finishes the Activity.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess(){
                startEgret();
            }

            @Override
            public void onFailed(String code, String msg){
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("提示")
                        .setMessage("初始化失败，请重试")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
                            }
                        }).show().setCancelable(false);
            }
        });
        // Login success sends code 1 with msg.userInfo (ten fields copied from UserInfo) and
        // msg.channelType; cancel sends code 2 with an empty msg; failure sends code 0 with
        // message and trace.
        Platform.getInstance().setLoginNotifier(new LoginNotifier(){

            @Override
            public void onSuccess(UserInfo userInfo){
                //处理登陆成功的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 1);
                    messageJO.put("action", "login");
                    JSONObject msgJO = new JSONObject();
                    JSONObject userInfoJO = new JSONObject();
                    userInfoJO.put("uid", userInfo.getUID());
                    userInfoJO.put("userName", userInfo.getUserName());
                    userInfoJO.put("token", userInfo.getToken());
                    userInfoJO.put("channelToken", userInfo.getChannelToken());
                    userInfoJO.put("isQGPay", userInfo.getIsQGPay());
                    userInfoJO.put("platformPassword", userInfo.getPlatformPassword());
                    userInfoJO.put("platformStatus", userInfo.getPlatformStatus());
                    userInfoJO.put("platformUid", userInfo.getPlatformUid());
                    userInfoJO.put("platformUsername", userInfo.getPlatformUsername());
                    userInfoJO.put("stopCreateTime", userInfo.getStopCreateTime());
                    msgJO.put("userInfo", userInfoJO);
                    msgJO.put("channelType", Extend.getInstance().getChannelType());
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(){
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 2);
                    messageJO.put("action", "login");
                    messageJO.put("msg", new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message, String trace){
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 0);
                    messageJO.put("action", "login");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("message", message);
                    msgJO.put("trace", trace);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Logout results go to JS as action "logout": code 1 with an empty msg, or code 0 with
        // message and trace.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier(){

            @Override
            public void onSuccess(){
                //处理注销成功的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 1);
                    messageJO.put("action", "logout");
                    messageJO.put("msg",new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message, String trace){
                //处理注销失败的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 0);
                    messageJO.put("action", "logout");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("message", message);
                    msgJO.put("trace", trace);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Uses the same payload as login success, under action "switchAccount", so JS can treat a
        // switched account like a new login.
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier(){

            @Override
            public void onSuccess(UserInfo userInfo){
                //处理切换账号的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 1);
                    messageJO.put("action", "switchAccount");
                    JSONObject msgJO = new JSONObject();
                    JSONObject userInfoJO = new JSONObject();
                    userInfoJO.put("uid", userInfo.getUID());
                    userInfoJO.put("userName", userInfo.getUserName());
                    userInfoJO.put("token", userInfo.getToken());
                    userInfoJO.put("channelToken", userInfo.getChannelToken());
                    userInfoJO.put("isQGPay", userInfo.getIsQGPay());
                    userInfoJO.put("platformPassword", userInfo.getPlatformPassword());
                    userInfoJO.put("platformStatus", userInfo.getPlatformStatus());
                    userInfoJO.put("platformUid", userInfo.getPlatformUid());
                    userInfoJO.put("platformUsername", userInfo.getPlatformUsername());
                    userInfoJO.put("stopCreateTime", userInfo.getStopCreateTime());
                    msgJO.put("userInfo", userInfoJO);
                    msgJO.put("channelType", Extend.getInstance().getChannelType());
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(){
                //处理切换账号取消回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 2);
                    messageJO.put("action", "switchAccount");
                    messageJO.put("msg", new JSONObject());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message, String trace){
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 0);
                    messageJO.put("action", "switchAccount");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("message", message);
                    msgJO.put("trace", trace);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Pay success returns both the SDK and game order IDs plus extrasParams; cancel returns
        // only cpOrderID so JS can match the order it started.
        Platform.getInstance().setPayNotifier(new PayNotifier(){

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams){
                //处理支付成功的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 1);
                    messageJO.put("action", "pay");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("sdkOrderID", sdkOrderID);
                    msgJO.put("cpOrderID", cpOrderID);
                    msgJO.put("extrasParams", extrasParams);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String cpOrderID){
                //处理支付取消的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 2);
                    messageJO.put("action", "pay");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("cpOrderID", cpOrderID);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace){
                //处理支付失败的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 0);
                    messageJO.put("action", "pay");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("cpOrderID", cpOrderID);
                    msgJO.put("message", message);
                    msgJO.put("trace", trace);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Exit success shuts down the runtime and then finishes the Activity; only failure is
        // reported back to JS.
        Platform.getInstance().setExitNotifier(new ExitNotifier(){

            @Override
            public void onSuccess(){

                nativeAndroid.exitGame();
                MainActivity.this.finish();
            }

            @Override
            public void onFailed(String message, String trace){
                //处理退出游戏失败的回调
                JSONObject messageJO = new JSONObject();
                try {
                    messageJO.put("code", 0);
                    messageJO.put("action", "exit");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("message", message);
                    msgJO.put("trace", trace);
                    messageJO.put("msg", msgJO);
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 设置全局对外接口，设置后可以使用 ExternalInterface.call 与原生交互。
     */
    private void setExternalInterfaces() {
        // Handles the "sendToNative" bridge. Each message is a JSON string whose "action" picks
        // the branch; unknown actions fall through the switch with no reply. A missing field
        // throws JSONException, which is caught and logged, and the sender gets no reply.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //接收egret发给native的消息，按action分发处理
                try {
                    // Logs each incoming message in full at error level.
                    Log.e(TAG, message);
                    JSONObject messageJO = new JSONObject(message);
                    switch (messageJO.getString("action")) {
                        case "config":
                            JSONObject configJO = new JSONObject();
                            configJO.put("action", "config");
                            // When config is null, put with a null value leaves "msg" out of the
                            // reply, so JS receives code 0 with no msg key.
                            if (config != null) {
                                configJO.put("code", 1);
                            } else {
                                configJO.put("code", 0);
                            }
                            configJO.put("msg", config);
                            nativeAndroid.callExternalInterface("sendToJS", configJO.toString());
                            break;
                        case "exit":
                            // Results come back through the ExitNotifier registered in
                            // setSDKExternalInterfaces.
                            Sdk.getInstance().exit(MainActivity.this);
                            break;
                        case "login":
                            // Results come back through LoginNotifier; logout below uses
                            // LogoutNotifier in the same way.
                            User.getInstance().login(MainActivity.this);
                            break;
                        case "logout":
                            User.getInstance().logout(MainActivity.this);
                            break;
                        case "pay":
                            // msg must hold "roleInfo" and "orderInfo" objects; pay throws before
                            // contacting the SDK if either is missing.
                            JSONObject msgJO = messageJO.getJSONObject("msg");
                            pay(msgJO);
                            break;
                        case "setGameRoleInfo":
                            // Expects msg.roleInfo and a boolean msg.createRole, which are passed
                            // on as the role data and the create-role flag.
                            JSONObject msg = messageJO.getJSONObject("msg");
                            JSONObject roleInfo = msg.getJSONObject("roleInfo");
                            GameRoleInfo gameRoleInfo = getGameRoleInfo(roleInfo);
                            User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, msg.getBoolean("createRole"));
                            break;
                        case "hide":
                            // A second "hide" is a no-op because the field is set to null after
                            // removal.
                            if (viewLoading != null) {
                                viewLoading.setVisibility(View.GONE);
                                ViewGroup vgP = (ViewGroup) viewLoading.getParent();
                                if (vgP != null) {
                                    vgP.removeView(viewLoading);
                                }
                                viewLoading = null;
                            }
                            break;
                        case "video":
                            JSONObject videoInfo = messageJO.getJSONObject("msg");
                            playVideo(videoInfo);
                            break;
                        case "copy":
                            // Copies msg.data to the clipboard as plain text under the label
                            // "text".
                            JSONObject copyJO = messageJO.getJSONObject("msg");
                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("text",copyJO.getString("data"));
                            clipboard.setPrimaryClip(clip);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Echoes runtime JS errors back to JS as action "JSError" with code 1.
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String error) {

                try {
                    JSONObject messageJO = new JSONObject();
                    messageJO.put("code", 1);
                    messageJO.put("action", "JSError");
                    JSONObject msgJO = new JSONObject();
                    msgJO.put("error", error);
                    // Unlike the other replies, msg here is the serialized string of {"error":
                    // ...} and not a nested object, so the receiver must parse it again.
                    messageJO.put("msg", msgJO.toString());
                    nativeAndroid.callExternalInterface("sendToJS", messageJO.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The error toast is shown only when the installed package name equals this
                    // one fixed value.
                    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                    if (pi.packageName.equals("com.xzjh.fengying.coco")) {
                        Toast.makeText(MainActivity.this, "请将此信息截图给研发:\n" + error, Toast.LENGTH_LONG).show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * From API 23 on, SDK init waits until both phone-state and storage-write permissions are
     * granted; otherwise both are requested with code 1 and init continues in
     * onRequestPermissionsResult. Older versions grant at install, so init runs directly.
     */
    private void initSdk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {//权限已经被授予
                Sdk.getInstance().init(MainActivity.this, productCode, productKey);
            } else {
                //请求权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            Sdk.getInstance().init(MainActivity.this, productCode, productKey);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so every permission result goes through this logic.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission. If no rationale is to be shown, the user is sent
        // to the app settings page; otherwise the same permissions are requested again.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("提示")
                            .setMessage("为了更好的用户体验请开启读写权限和读取手机状态权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.getAppDetailSettingIntent();
                                }
                            }).show().setCancelable(false);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
                }
                // Init is reached only when no result is denied; an empty grantResults array also
                // skips the loop and goes to init.
                return;
            }
        }
        Sdk.getInstance().init(MainActivity.this, productCode, productKey);
    }

    //去应用设置页面
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(localIntent, 1000);
    }

    /**
     * Every key is required and read with getString, which turns numbers into strings; a missing
     * key throws and stops the caller. Some JSON names differ from the setters: "gameRoleBalance"
     * goes to setGameBalance and "gameRoleLevel" to setGameUserLevel.
     */
    public GameRoleInfo getGameRoleInfo(JSONObject roleInfo) throws JSONException {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.getString("serverID"));
        gameRoleInfo.setServerName(roleInfo.getString("serverName"));
        gameRoleInfo.setGameRoleName(roleInfo.getString("gameRoleName"));
        gameRoleInfo.setGameRoleID(roleInfo.getString("gameRoleID"));
        gameRoleInfo.setGameBalance(roleInfo.getString("gameRoleBalance"));
        gameRoleInfo.setVipLevel(roleInfo.getString("vipLevel"));
        gameRoleInfo.setGameUserLevel(roleInfo.getString("gameRoleLevel"));
        gameRoleInfo.setPartyName(roleInfo.getString("partyName"));
        gameRoleInfo.setRoleCreateTime(roleInfo.getString("roleCreateTime"));
        gameRoleInfo.setPartyId(roleInfo.getString("partyId"));
        gameRoleInfo.setGameRoleGender(roleInfo.getString("gameRoleGender"));
        gameRoleInfo.setGameRolePower(roleInfo.getString("gameRolePower"));
        gameRoleInfo.setPartyRoleId(roleInfo.getString("partyRoleId"));
        gameRoleInfo.setPartyRoleName(roleInfo.getString("partyRoleName"));
        gameRoleInfo.setProfessionId(roleInfo.getString("professionId"));
        gameRoleInfo.setProfession(roleInfo.getString("profession"));
        gameRoleInfo.setFriendlist(roleInfo.getString("friendlist"));
        return gameRoleInfo;
    }

    /**
     * Builds an order and role from the bridge message and hands them to the SDK; the result
     * arrives through PayNotifier. "count" is read as an int and "amount" as a double, so 6
     * becomes 6.0. "notifyUrl" is stored as the callback URL.
     */
    public void pay(JSONObject payInfo) throws JSONException {
        JSONObject roleInfo = payInfo.getJSONObject("roleInfo");
        GameRoleInfo gameRoleInfo = getGameRoleInfo(roleInfo);
        JSONObject orderInfo = payInfo.getJSONObject("orderInfo");
        OrderInfo order = new OrderInfo();
        order.setGoodsID(orderInfo.getString("goodsID"));
        order.setGoodsName(orderInfo.getString("goodsName"));
        order.setCpOrderID(orderInfo.getString("cpOrderID"));
        order.setCount(orderInfo.getInt("count"));
        order.setAmount(orderInfo.getDouble("amount"));
        order.setCallbackUrl(orderInfo.getString("notifyUrl"));
        order.setExtrasParams(orderInfo.getString("extrasParams"));
        Payment.getInstance().pay(MainActivity.this, order, gameRoleInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK receives the destroy event after the superclass has run.
        Sdk.getInstance().onDestroy(MainActivity.this);
    }







    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed to the SDK only; getIntent() is not updated here.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees every activity result first, including the one from the settings page.
        Sdk.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
        // Code 1000 means the user came back from the app settings page. Each permission that is
        // still missing is checked for whether a rationale should be shown.
        if (requestCode == 1000) {
            boolean isShowRational1 = false;
            boolean isShowRational2 = false;
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {//已经授权
            } else {
                isShowRational1 = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {//已经授权
            } else {
                isShowRational2 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // If either check allows a rationale, the settings dialog is shown again. Otherwise
            // both permissions are requested again; when both are already granted, that request's
            // result goes through onRequestPermissionsResult and on to SDK init.
            if (isShowRational1 || isShowRational2) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("提示")
                        .setMessage("为了更好的用户体验请开启读写权限和读取手机状态权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.getAppDetailSettingIntent();
                            }
                        }).show().setCancelable(false);
            } else {
                //请求权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }



}
