package com.huawei.hms.jos.games;

/**
 * Stand-in for the games service's floating buoy: it only keeps whether it is shown.
 */
public class BuoyClient {
    public boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
