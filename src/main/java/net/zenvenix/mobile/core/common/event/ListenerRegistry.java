package net.zenvenix.mobile.core.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器列表
 */
public class ListenerRegistry<T> {

    private final List<T> listeners = new ArrayList<T>();

    public synchronized void register(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized List<T> getListeners() {
        return new ArrayList<T>(listeners);
    }
}
