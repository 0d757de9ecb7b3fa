/*
 * Application class whose startup is wholly the parent's onCreate.
 */
package com.mitator.shxwj;

public class GameApplication extends com.jkzxhuawei.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
