/*
 * Two checks on a download task: general validity and whether its length matches.
 */
package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface FileValidator {

    boolean isValid(DownloadTask task);

    boolean isLengthMatching(DownloadTask task);
}
