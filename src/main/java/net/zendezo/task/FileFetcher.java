/*
 * Downloads one URL into a file over HTTP, resuming from a byte offset with a Range header. fetch
 * keeps downloadedBytes and totalBytes in fields, so a later fetch on the same object resumes
 * where the last one stopped, and the getters report progress while it runs. Each call opens its
 * own client and releases the stream, file, request and connection manager before returning.
 */
package net.zendezo.task;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

import net.jalvovia.request.DefaultHttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileFetcher {

    private Context context;
    private long downloadedBytes = 0L;
    private long totalBytes = 0L;
    private File file;
    /**
     * Read by the copy loop. fetch sets it at the start and clears it when it returns.
     */
    private boolean running = true;
    private String url;

    public FileFetcher(Context context, String url, File file, long downloadedBytes) {
        this.context = context.getApplicationContext();
        this.url = url;
        // A negative offset is ignored, and the fetch starts at 0.
        if (downloadedBytes >= 0) {
            this.downloadedBytes = downloadedBytes;
        }
        this.file = file;
    }

    // Returns 0 when the file is complete, -1 on a non-2xx status, -2 without url or file,
    // -3 when the transfer stopped early and -4 on any error.
    public int fetch() {
        if (this.url == null) {
            running = false;
            return -2;
        }
        if (this.file == null) {
            running = false;
            return -2;
        }
        this.running = true;
        InputStream is = null;
        DefaultHttpClient client = null;
        HttpGet get = null;
        RandomAccessFile output = null;
        try {
            client = DefaultHttpClientFactory.create(this.context);
            get = new HttpGet(this.url);
            // Local copy of the offset, used for the request and the seek. It and the field are
            // reset together if the server ignores the range.
            long downloadedBytes = this.downloadedBytes;
            if (downloadedBytes > 0) {
                // Asks only for the remaining bytes, for example bytes=4096- after 4096 stored
                // bytes.
                get.setHeader("RANGE", String.format(Locale.US, "bytes=%d-", downloadedBytes));
            }
            final HttpResponse response = client.execute(get);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < 200 || statusCode >= 300) {
                return -1;
            }
            long contentLength = response.getEntity().getContentLength();
            // A 200 answer to a range request carries the whole body, so the partial file is
            // deleted and writing restarts at 0.
            if (statusCode == HttpStatus.SC_OK && downloadedBytes > 0L) {
                this.file.delete();
                this.downloadedBytes = downloadedBytes = 0L;
            }
            try {
                // On a fresh start, a leftover file longer than the new body is deleted, because
                // writing from offset 0 in rw mode would not shrink it.
                if (downloadedBytes == 0L) {
                    if (this.file.exists() && this.file.isFile() && this.file.length() > contentLength) {
                        this.file.delete();
                    }
                }
            } catch (Throwable e) {
            }
            output = new RandomAccessFile(this.file, "rw");
            output.seek(downloadedBytes);
            // An unknown length (-1) stays -1. Otherwise the total is offset plus body, for
            // example 4096 + 6000 = 10096.
            this.totalBytes = contentLength < 0 ? -1 : this.downloadedBytes + contentLength;
            is = response.getEntity().getContent();
            int size;
            byte[] bs = new byte[2048];
            // Copies in 2048-byte chunks and adds each chunk to the field as it goes, so
            // getDownloadedBytes and getPercent show live progress.
            while (this.running && (size = is.read(bs)) > 0) {
                output.write(bs, 0, size);
                this.downloadedBytes += size;
            }
            // A known total that the stored count misses, for example 9000 of 10096, returns -3
            // and keeps the offset for the next call. With an unknown length, any ending counts as
            // complete.
            if (this.totalBytes >= 0 && this.totalBytes != this.downloadedBytes) {
                return -3;
            }
            return 0;
        } catch (Throwable t) {
            return -4;
        } finally {
            // Cleanup runs for every return after the url and file checks, including the non-2xx
            // return, so the connection is released.
            this.running = false;
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {
                }
            }
            if (get != null) {
                try {
                    get.abort();
                } catch (Throwable e) {
                }
            }
            if (client != null) {
                try {
                    client.getConnectionManager().shutdown();
                } catch (Throwable e) {
                }
            }
        }
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * Integer percent of the known total: 2524 of 10096 gives 25. It stays 0 while the total is
     * unknown or 0.
     */
    public int getPercent() {
        if (this.totalBytes > 0) {
            return (int) (this.downloadedBytes * 100 / this.totalBytes);
        }
        return 0;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }
}
