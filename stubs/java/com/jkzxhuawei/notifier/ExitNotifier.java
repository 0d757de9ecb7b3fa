/*
 * Stand-in for the channel SDK's ExitNotifier, not the real SDK: the callbacks the app overrides.
 */
package com.jkzxhuawei.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
