/*
 * Stand-in for the channel SDK's billing, not the real SDK: it keeps the last order and answers
 * unpaid, unless a test's own call has set pays.
 */
package com.jkzxhuawei;

import android.app.Activity;

import com.jkzxhuawei.entity.GameRoleInfo;
import com.jkzxhuawei.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public boolean pays;
    public OrderInfo order;
    public GameRoleInfo roleInfo;
    private int orders;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        this.order = order;
        this.roleInfo = roleInfo;
        if (pays) {
            Platform.getInstance().payNotifier.onSuccess("sdk-" + (++orders), order.cpOrderID, order.extrasParams);
        } else {
            Platform.getInstance().payNotifier.onFailed(order.cpOrderID, "unpaid", "Payment.pay");
        }
    }
}
