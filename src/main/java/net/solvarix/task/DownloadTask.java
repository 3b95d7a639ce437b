/*
 * Describes one download by its URL and derives an MD5-based key from it, which identifies the
 * task in equals and hashCode. A null or blank URL leaves the task invalid with no URL or key, and
 * InitHandler fails such tasks. Setting a name replaces the key with the name's hash, so two tasks
 * for different URLs but the same name compare equal. The file locations and content length are
 * plain fields that the step handlers read and fill in.
 */
package net.solvarix.task;

import java.io.File;
import java.util.Locale;

import net.codec.crypto.Md5Utils;

public class DownloadTask {

    private boolean valid = false;

    /**
     * Cached hash code of the key; it stays 0 for an invalid task.
     */
    private int hash;

    private long contentLength = 0;

    private String key;

    private String name;

    private String encodedName;

    private String extension;

    private String url;

    private File cacheFile;

    private File tempFile;

    /**
     * The URL is trimmed first, so leading or trailing spaces do not change the key.
     */
    public DownloadTask(final String url) {
        if (url == null) {
            this.valid = false;
            return;
        }

        final String filteredUrl = url.trim();
        if (filteredUrl.length() <= 0) {
            this.valid = false;
            return;
        }

        this.url = filteredUrl;
        this.key = Md5Utils.md5String(this.url);
        this.name = this.url;
        this.encodedName = this.key;
        this.hash = this.key.hashCode();
        this.valid = true;
    }

    /**
     * Runs the URL constructor first; the extension is still applied when the URL was invalid.
     */
    public DownloadTask(final String url, final String extension) {
        this(url);
        setExtension(extension);
    }

    public DownloadTask(final String url, final String extension, final long contentLength) {
        this(url, extension);
        setContentLength(contentLength);
    }

    public String getUrl() {
        return url;
    }

    public void setContentLength(final long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCacheFile(final File cacheFile) {
        this.cacheFile = cacheFile;
    }


    /**
     * Lower-cases with the device's default locale; a null or blank value keeps the previous
     * extension.
     */
    protected void setExtension(final String extension) {
        if (extension == null) {
            return;
        }

        try {
            final String filteredExtension = extension.trim().toLowerCase(Locale.getDefault());
            if (filteredExtension.length() <= 0) {
                return;
            }
            this.extension = filteredExtension;
        } catch (Throwable throwable) {
            // just for safe
        }
    }

    public String getKey() {
        return key;
    }

    public void setTempFile(final File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * Key and hash change here, so calling this after the task is stored in a hash-based
     * collection leaves it filed under the old hash.
     */
    public void setName(final String name) {
        if (name == null) {
            return;
        }

        try {
            final String filteredName = name.trim();
            if (filteredName.length() <= 0) {
                return;
            }
            final String encodedName = Md5Utils.md5String(filteredName);
            this.name = filteredName;
            this.encodedName = encodedName;
            this.key = this.encodedName;
            this.hash = this.key.hashCode();
        } catch (Throwable throwable) {
            // just for safe
        }

    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getExtension() {
        return extension;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public File getTempFile() {
        return tempFile;
    }

    // tasks are considered equal when their keys match
    @Override
    public boolean equals(Object o) {
        // Invalid tasks have a null key, so they equal only themselves.
        if (o == null) {
            return false;
        } else {
            return o == this || o instanceof DownloadTask && key != null && key.equals(((DownloadTask) o).key);
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        // Gives Object's default form of class name and hash, and here that hash is the key-based
        // hash code.
        return super.toString();
    }
}
