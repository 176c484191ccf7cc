/*
 * Polls free storage on its own thread and fires a callback once space runs low. The check runs
 * once at start and then every 30 seconds; the callback fires at most once, and an interrupt ends
 * polling without firing it.
 */
package app.record;

import app.util.CommonUtils;

public class StorageMonitorThread extends Thread {
    public FinishCallback finishCallback;
    public StorageMonitorThread(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override public void run() {
        boolean hasEnoughStorage = CommonUtils.hasEnoughStorage();
        // When storage is already short at start, the callback fires at once and no polling thread
        // loop runs.
        if (!hasEnoughStorage) {
            finishCallback.onFinished();
            return;
        }
        while (hasEnoughStorage) {
            try {
                // 30 * 1000 ms is 30 seconds between checks; an interrupt during this sleep leaves
                // the loop through the catch without calling the callback.
                Thread.sleep(30 * 1000);
                if (!CommonUtils.hasEnoughStorage()) {
                    hasEnoughStorage = false;
                    finishCallback.onFinished();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public interface FinishCallback {
        void onFinished();
    }
}
