/*
 * Stand-in for the channel SDK's LoginNotifier, not the real SDK: the callbacks the app overrides.
 */
package com.jkzxhuawei.notifier;

import com.jkzxhuawei.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
