/*
 * Disk cache that maps each key to a file of the same name in one directory. The constructor
 * checks the directory, creates it if needed and may queue a TrimTask on the shared executor. That
 * task reads the package-visible directory and maxSize fields and calls isExpired to evict files.
 */
package net.solvarix.cache;

import java.io.File;
import java.io.IOException;

import net.executor.TaskExecutor;

public class FileCache {

    File directory;

    /**
     * -1 means no size limit, and TrimTask reads this field directly.
     */
    long maxSize = -1;

    private long maxAge = -1;

    /**
     * Throws IOException if directory is null or is an existing plain file, so every later method
     * can assume directory is non-null.
     */
    public FileCache(final File directory, final long maxSize, final long maxAge) throws IOException {
        if (directory == null) {
            throw new IOException("directory must not be null");
        } else if (directory.exists() && !directory.isDirectory()) {
            throw new IOException("please set a file cache directory");
        }

        this.directory = directory;
        this.maxSize = maxSize;
        this.maxAge = maxAge;

        ensureDirectory();

        scheduleTrim();
    }

    /**
     * A null file or a maxAge of -1 is never expired. Otherwise a file is expired when maxAge is
     * positive and its age in milliseconds exceeds it: with maxAge 60000, a file last modified
     * 90000 ms ago is expired.
     */
    boolean isExpired(final File file) {
        final boolean result;
        if (file == null) {
            result = false;
        } else if (this.maxAge == -1) {
            result = false;
        } else {
            result = this.maxAge > 0 && (System.currentTimeMillis() - file.lastModified() > this.maxAge);
        }
        return result;
    }

    private void ensureDirectory() {
        try {
            if (this.directory != null && !this.directory.exists()) {
                this.directory.mkdirs();
            }
        } catch (Throwable throwable) {
            // ignored
        }
    }

    /**
     * Trimming runs asynchronously and only when maxSize or maxAge is positive, so files may still
     * be removed after the constructor returns.
     */
    private void scheduleTrim() {
        try {
            if (this.maxSize <= 0 && this.maxAge <= 0) {
                return;
            }
            TaskExecutor.getInstance().execute(new TrimTask(this));
        } catch (Throwable throwable) {
            // ignored
        }
    }

    /**
     * The key is appended as-is as the file name.
     */
    public String getFilePath(final String key) {
        return this.directory.getAbsolutePath() + "/" + key;
    }

    /**
     * Can be null, as File.listFiles returns null when the directory cannot be listed.
     */
    public File[] listFiles() {
        return this.directory.listFiles();
    }

    public File fileFor(final String key) {
        File file = null;
        try {
            final String filepath = getFilePath(key);
            file = new File(filepath);
        } catch (Throwable throwable) {
            file = null;
        }
        return file;
    }

    /**
     * Checks only that the file exists, not whether it has expired.
     */
    public boolean contains(final String key) {
        final File file = fileFor(key);
        final boolean result;
        if (file.exists()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
