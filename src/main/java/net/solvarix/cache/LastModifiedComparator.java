/*
 * Orders files by last-modified time, oldest first, wherever a Comparator over File objects is
 * needed.
 */
package net.solvarix.cache;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

    final FileCache cache;

    LastModifiedComparator(final FileCache cache) {
        this.cache = cache;
    }

    public int compareFiles(final File left, final File right) {
        long lm0 = 0, lm1 = 0;
        try {
            lm0 = left.lastModified();
            lm1 = right.lastModified();
        } catch (Throwable throwable) {
            // If either timestamp cannot be read, the pair counts as equal and the sort decides
            // their relative order.
            return 0;
        }
        return lm0 < lm1 ? -1 : (lm0 == lm1 ? 0 : 1);
    }

    public int compare(final Object lhs, final Object rhs) {
        // Casts without checking, so anything other than File objects throws ClassCastException.
        return compareFiles((File) lhs, (File) rhs);
    }
}
