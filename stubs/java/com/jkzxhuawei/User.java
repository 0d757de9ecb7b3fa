/*
 * Stand-in for the channel SDK's account service, not the real SDK: no one is signed in until a
 * test's own call sets signedIn, so login fails; logout succeeds; the role report is kept.
 */
package com.jkzxhuawei;

import android.app.Activity;

import com.jkzxhuawei.entity.GameRoleInfo;
import com.jkzxhuawei.entity.UserInfo;

public class User {
    private static final User INSTANCE = new User();

    public UserInfo signedIn;
    public GameRoleInfo roleInfo;
    public boolean createRole;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (signedIn != null) {
            Platform.getInstance().loginNotifier.onSuccess(signedIn);
        } else {
            Platform.getInstance().loginNotifier.onFailed("no account signed in", "User.login");
        }
    }

    public void logout(Activity activity) {
        signedIn = null;
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        this.roleInfo = roleInfo;
        this.createRole = createRole;
    }
}
