/*
 * Stand-in for the engine runtime's player interface, not the real engine: the named interface
 * through which the script and the app call each other.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
