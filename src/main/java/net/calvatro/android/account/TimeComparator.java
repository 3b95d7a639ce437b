/*
 * Sorts accounts newest login first: compareByTime returns -1 when the first account has the
 * larger getLastLogin value, 0 when equal and 1 otherwise, so 200 against 100 gives -1.
 */
package net.calvatro.android.account;

import java.util.Comparator;

import net.calvatro.android.push.AccountInfo;

class TimeComparator implements Comparator {

    final AccountManager owner;

    TimeComparator(AccountManager manager) {
        owner = manager;
    }

    public int compareByTime(AccountInfo account1, AccountInfo account2) {

        try {
            if (account1.getLastLogin() > account2.getLastLogin()) {
                return -1;
            }
            if (account1.getLastLogin() == account2.getLastLogin()) {
                return 0;
            }
            return 1;
        } catch (Throwable ex) {}

        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        return compareByTime((AccountInfo) lhs, (AccountInfo) rhs);
    }
}
