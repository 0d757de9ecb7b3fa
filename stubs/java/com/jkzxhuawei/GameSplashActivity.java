/*
 * Stand-in for the channel SDK's splash screen, not the real SDK: it shows the background colour
 * that the subclass gives, then calls onSplashStop() once, a second later.
 */
package com.jkzxhuawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("Sdk", "splash stop: " + GameSplashActivity.this.getClass().getName());
                onSplashStop();
            }
        }, 1000);
    }
}
