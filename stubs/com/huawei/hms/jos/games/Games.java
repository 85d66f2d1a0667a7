package com.huawei.hms.jos.games;

import android.app.Activity;

/**
 * Stand-in for the games service's entry: one floating buoy, and the players client.
 */
public class Games {
    private static final BuoyClient buoyClient = new BuoyClient();

    public static BuoyClient getBuoyClient(Activity activity) {
        return buoyClient;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
