/*
 * Stand-in for the channel SDK's InitNotifier, not the real SDK: the callbacks the app overrides.
 */
package com.jkzxhuawei.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
