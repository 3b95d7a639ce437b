/*
 * Lazily created singleton key provider that takes the key from the task itself and ignores the
 * filename.
 */
package net.solvarix.key;

import net.solvarix.task.DownloadTask;

public class DefaultKeyProvider extends BaseKeyProvider {

    private static DefaultKeyProvider instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DefaultKeyProvider getInstance() {
        if (instance == null) {
            instance = new DefaultKeyProvider();
        }
        return instance;
    }

    @Override
    public String buildKey(DownloadTask task, String filename) {
        return task.getKey();
    }
}
