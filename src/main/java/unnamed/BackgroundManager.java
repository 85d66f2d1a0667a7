package unnamed;

import com.zenmedor.iaasdk.SdkManager;

/**
 * The game is in the background between start and stop: play time is not counted meanwhile.
 */
public class BackgroundManager {
    public static BackgroundManager instance;

    public static BackgroundManager getInstance() {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        return instance;
    }

    public void start() {
        SdkManager manager = SdkManager.getInstance();
        if (manager != null) {
            // Stops the pending heartbeat so time in the background is not counted.
            manager.handler.removeCallbacks(manager.heartbeatTask);
        }
    }

    /**
     * The heartbeat comes back only while the game is resumed, as handleResume would post it.
     */
    public void stop() {
        SdkManager manager = SdkManager.getInstance();
        if (manager != null && SdkManager.isResumed()) {
            // Removed first so only one heartbeat is ever pending. The first one runs after 5 s.
            manager.handler.removeCallbacks(manager.heartbeatTask);
            manager.handler.postDelayed(manager.heartbeatTask, 5000);
        }
    }
}
