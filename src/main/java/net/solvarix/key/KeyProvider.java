/*
 * Contract for deriving a cache key from a download task and a filename.
 */
package net.solvarix.key;

import net.solvarix.task.DownloadTask;

public interface KeyProvider {

    String buildKey(DownloadTask task, String filename);
}
