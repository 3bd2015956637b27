/*
 * A singleton wrapper over greenrobot's default EventBus; register checks isRegistered first, so a
 * second call for an already registered subscriber does nothing.
 */
package com.zenbefen.android.library;

import de.greenrobot.event.EventBus;

public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
