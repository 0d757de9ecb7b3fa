/*
 * Stand-in for the channel SDK's PayNotifier, not the real SDK: the callbacks the app overrides.
 */
package com.jkzxhuawei.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
