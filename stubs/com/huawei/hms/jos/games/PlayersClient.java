package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.player.Player;

/**
 * Stand-in for the games service's players client: the player is the local stand-in account's.
 */
public class PlayersClient {

    public Task<Player> getGamePlayer() {
        return JosApps.answer(new Player(Player.LOCAL_OPEN_ID));
    }
}
