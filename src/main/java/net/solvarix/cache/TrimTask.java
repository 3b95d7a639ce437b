/*
 * Background pass over a FileCache directory. It deletes expired files, then deletes files in
 * comparator order until the total size fits maxSize. Every error is swallowed, so a failed trim
 * just leaves files in place.
 */
package net.solvarix.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class TrimTask implements Runnable {

    final FileCache cache;

    TrimTask(final FileCache cache) {
        this.cache = cache;
    }

    public void run() {
        try {
            // A missing directory is recreated, and the pass gives up if mkdirs fails.
            File dir = this.cache.directory;
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                if (!dir.mkdirs()) {
                    return;
                }
            }

            File[] files = this.cache.listFiles();
            if (files == null) {
                return;
            }

            List<File> validFiles = new ArrayList<File>();
            long size = 0;

            // Non-expired files count toward size only when maxSize is positive. With no size
            // limit, validFiles stays empty and the eviction loop below deletes nothing.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (this.cache.isExpired(file)) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                } else if (file.exists() && (this.cache.maxSize != -1 && this.cache.maxSize > 0)) {
                    size += file.length();
                    validFiles.add(file);
                }
            }

            Collections.sort(validFiles, new LastModifiedComparator(this.cache));

            // delete the oldest files until the cache fits, with a bounded number of rounds
            Iterator<File> iterator = validFiles.iterator();
            int count = 10000;
            // Example: maxSize 100 with files of 60, 50 and 40 bytes gives size 150; removing the
            // first, 60, leaves 90, which stops the loop.
            while (size > this.cache.maxSize && iterator.hasNext()) {
                try {
                    File file = iterator.next();
                    iterator.remove();
                    size -= file.length();
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                } catch (Throwable throwable) {
                    // just for safe
                }

                // count starts at 10000, so the loop runs at most 10001 rounds even if sizes never
                // shrink below maxSize.
                count--;
                if (count < 0) {
                    break;
                }
            }
        } catch (Throwable throwable) {
            // just for safe
        }
    }
}
