/*
 * Stand-in for the channel SDK's LogoutNotifier, not the real SDK: the callbacks the app overrides.
 */
package com.jkzxhuawei.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
