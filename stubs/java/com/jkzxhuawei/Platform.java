/*
 * Stand-in for the channel SDK's notifier registry, not the real SDK: it keeps the notifiers the
 * app registers, for the other stand-ins (and a test playing the SDK) to call. It shows no exit
 * dialog of its own.
 */
package com.jkzxhuawei;

import com.jkzxhuawei.notifier.ExitNotifier;
import com.jkzxhuawei.notifier.InitNotifier;
import com.jkzxhuawei.notifier.LoginNotifier;
import com.jkzxhuawei.notifier.LogoutNotifier;
import com.jkzxhuawei.notifier.PayNotifier;
import com.jkzxhuawei.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        return false;
    }
}
