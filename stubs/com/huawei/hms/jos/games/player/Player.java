package com.huawei.hms.jos.games.player;

/**
 * Stand-in for a game player of the games service.
 */
public class Player {
    public static final String LOCAL_OPEN_ID = "local-player-openid";
    private final String openId;

    public Player(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
