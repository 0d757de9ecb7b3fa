/*
 * White-background splash screen that opens MainActivity when the splash ends.
 */
package com.mitator.shxwj;

import android.content.Intent;
import android.graphics.Color;

import com.jkzxhuawei.GameSplashActivity;

public class SplashActivity extends GameSplashActivity{

    /**
     * 闪屏停止
     */
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing drops the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * 闪屏背景色
     *
     * @return Color类中定义的颜色常量
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
