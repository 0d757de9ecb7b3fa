/*
 * Stand-in for the channel SDK's extras, not the real SDK: this stand-in channel's type.
 */
package com.jkzxhuawei;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 0;
    }
}
