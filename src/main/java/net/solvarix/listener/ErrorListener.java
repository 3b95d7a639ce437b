/*
 * Callbacks for reporting download results and failures; the detailed variant also passes the url,
 * a short error message and a full message.
 */
package net.solvarix.listener;

import net.solvarix.result.DownloadResult;
import net.solvarix.task.DownloadTask;

public interface ErrorListener {

    void onResult(DownloadResult result);

    void onFailure(DownloadResult result, DownloadTask task);

    void onFailureDetailed(DownloadResult result, DownloadTask task, String url, String errorMessage, String fullMessage);
}
