/*
 * Wraps a base HTTP task so that a response is read into a byte array and kept for getBody. The
 * response body is kept only for a 2xx status, and gzip-encoded content is unzipped. Every failure
 * inside reading is swallowed and leaves the body null. Request headers are added in onPrepare,
 * and the timeout comes from the shared TimeoutConfig.
 */
package net.talrolor.task.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import net.jalvovia.request.HttpRequestConfig;
import net.jalvovia.request.HttpRequestTask;
import net.talrolor.task.TimeoutConfig;
import net.talrolor.sdk.core.task.log.TaskLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpRequester extends HttpRequestTask {

    /**
     * Stays null until onResponse runs, and also after a null response, a non-2xx status or any
     * read error.
     */
    private byte[] body;
    /**
     * Static, so it is shared by every instance and holds the length of the last body read by any
     * of them.
     */
    private static long byteCount = 0;

    public HttpRequester(Context context, HttpRequestConfig config) {
        super(context, config);
    }

    /**
     * Returns the full decoded body for a 2xx status, and null in every other case, including
     * exceptions.
     */
    private static byte[] readBody(HttpResponse response, String url, boolean verbose) {
        InputStream inputStream = null;
        ByteArrayOutputStream output = null;
        try {
            if (response != null) {
                int code = response.getStatusLine().getStatusCode();
                if (verbose) {
                    TaskLog.format("Response http code is : %d", code);
                }
                // For example, 204 is read, while 304 or 404 skip straight to the final null
                // return.
                if ((code >= 200) && (code < 300)) {
                    HttpEntity entity = response.getEntity();
                    if (verbose) {
                        try {
                            TaskLog.format("Response ContentLength : %d , ContentType : %s",
                                           entity.getContentLength(),
                                           entity.getContentType());
                        } catch (Throwable e) {

                        }
                    }

                    try {
                        Header contentEncoding = entity.getContentEncoding();
                        if (contentEncoding != null) {
                            String encoding = contentEncoding.getValue();
                            // Locale.US keeps lowercasing independent of the device locale, and
                            // contains also matches values like "x-gzip".
                            boolean gzip = encoding.toLowerCase(Locale.US).contains("gzip");
                            if (gzip) {
                                inputStream = new GZIPInputStream(
                                                                  entity.getContent());
                            }
                        }
                    } catch (Throwable e) {
                        // 无法按 gzip 读取时改用原始内容流
                        inputStream = null;
                    }

                    // Reached when there was no encoding header, the encoding was not gzip, or the
                    // gzip wrapper threw.
                    if (inputStream == null) {
                        inputStream = entity.getContent();
                    }

                    if (inputStream == null) {
                        if (verbose) {
                            TaskLog.log("Response Content is null");
                        }
                        return null;
                    }

                    output = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies in 1 KB chunks, so a 2500-byte body takes reads of 1024, 1024 and 452
                    // bytes before read returns -1.
                    while ((len = inputStream.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();

                    byte[] b = output.toByteArray();
                    byteCount = b.length;
                    return b;
                }
            } else {
                if (verbose) {
                    TaskLog.log("Request failed , reponse is null");
                }
            }
        } catch (Throwable e) {

        } finally {
            // Both streams are closed even after an exception, and close errors are ignored.
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e2) {

                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e2) {

                }
            }
        }
        return null;
    }

    @Override
    protected void onResponse(HttpResponse response) {
        boolean verbose = (config != null) && config.isVerbose();
        // Replaces any earlier body with this response's result.
        body = readBody(response, config.getUrl(), verbose);
    }

    @Override
    protected void onPrepare() {
        // Base preparation runs first, then the two headers are added to its request.
        super.onPrepare();

        request.addHeader("Accept", "*/*");
        request.addHeader("Content-Type", "application/octet-stream");
    }

    // 返回超时设置（TimeoutConfig）
    @Override
    public long getTimeout() {
        // Ignores the per-request config and uses the global TimeoutConfig value.
        return TimeoutConfig.getTimeout();
    }

    public byte[] getBody() {
        return body;
    }
}
