/*
 * Rotates through ad types in a configured order and times retries after failures. getCurrent
 * keeps returning the same type until onFailure or clearCurrent drops it, then takes the next type
 * from the queue, refilling the queue from AdConfig.adTypeOrder when it runs empty. failCount
 * grows with each failure until resetFailures zeroes it, and getRetryDelay turns it into a wait.
 */
package unnamed;

import com.zenmedor.common.enums.AdType;

import java.util.LinkedList;
import java.util.Queue;

public class AdRequestManager {
    public Queue<AdType> queue = new LinkedList<>();
    public AdType current = null;
    public static AdRequestManager instance;
    public int failCount = 0;

    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * With fastRetry the wait doubles in steps: failCount 0 to 2 gives 2000 ms, 3 to 4 gives 4000,
     * 5 to 6 gives 8000, and anything higher gives 16000. Otherwise it is 5000 ms up to 2
     * failures, then 10000.
     */
    public long getRetryDelay() {
        if (AdConfig.fastRetry) {
            if (failCount <= 2) return 2000L;
            if (failCount <= 4) return 4000L;
            if (failCount <= 6) return 8000L;
            return 16000L;
        } else {
            if (failCount <= 2) return 5000L;
            else return 10000L;
        }
    }

    public void onFailure() {
        failCount++;
        clearCurrent();
    }

    /**
     * Appends one entry per code in AdConfig.adTypeOrder, so a repeated code queues its type
     * again, and an unrecognized code becomes INTER.
     */
    public final void fillQueue() {
        for (String type : AdConfig.adTypeOrder) {
            AdType adType;
            if ("R".equals(type)) {
                adType = AdType.REWARD;
            } else if ("I".equals(type)) {
                adType = AdType.INTER;
            } else if ("N".equals(type)) {
                adType = AdType.NATIVE;
            } else {
                adType = AdType.INTER; // 默认值，防止未知值
            }
            queue.offer(adType);

        }
    }

    public void clearCurrent() {
        current = null;
    }

    public AdType getCurrent() {
        if (current != null) {
            return current;
        }

        AdType polled = queue.poll();
        // An empty queue is refilled once; if adTypeOrder is empty the refill adds nothing, and
        // current stays null.
        if (polled == null) {
            fillQueue();
            current = queue.poll();
        } else {
            current = polled;
        }
        return current;
    }

    public void resetFailures() {
        failCount = 0;
    }


}
