/*
 * Sends events for one application context. send hands each event to a new DataSender, and
 * getSendId issues increasing numbers kept in shared preferences. addToRecentSentEvents keeps a
 * capped history, and addToQueue holds events with their listeners until sendQueuedEvents sends
 * them again. The instance lock guards the lists and the counter, but sending happens outside it.
 */
package com.ixdanix.spilsdk.events;

import android.content.Context;

import com.ixdanix.spilsdk.sender.DataSender;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers the sends, keeps the recently sent events and the queue of events that failed on the
 * network, which is sent again later.
 */
public class EventManager {

    private static final int MAX_RECENT_EVENTS = 50;

    private static EventManager instance;

    private final Context context;
    private final List<Event> recentSentEvents = new ArrayList<>();
    /**
     * Insertion-ordered, so resending follows queue order. Event does not override equals, so keys
     * compare by identity, and queuing the same object twice keeps one entry with the newer
     * listener.
     */
    private final Map<Event, EventActionListener> queuedEvents = new LinkedHashMap<>();

    private EventManager(Context context) {
        this.context = context;
    }

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The next number in the persisted count of sends.
     */
    public synchronized Integer getSendId() {
        // Read, add one and write back, all under the lock; the first call ever returns 1.
        int sendId = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("sendId", 0) + 1;
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("sendId", sendId).apply();
        return sendId;
    }

    public synchronized void addToRecentSentEvents(Event event) {
        recentSentEvents.add(event);
        // The 51st add removes the oldest entry, at index 0.
        if (recentSentEvents.size() > MAX_RECENT_EVENTS) {
            recentSentEvents.remove(0);
        }
    }

    public synchronized void addToQueue(Event event, EventActionListener actionListener) {
        queuedEvents.put(event, actionListener);
    }

    /**
     * Sends every queued event again, once; the queue is emptied.
     */
    public void sendQueuedEvents() {
        Map<Event, EventActionListener> events;
        synchronized (this) {
            // The queue is copied and cleared under the lock, then sent outside it, so events
            // queued while the loop runs wait for the next call.
            events = new LinkedHashMap<>(queuedEvents);
            queuedEvents.clear();
        }
        for (Map.Entry<Event, EventActionListener> entry : events.entrySet()) {
            LoggingUtil.d("Sending queued event: " + entry.getKey().getName());
            send(entry.getKey(), entry.getValue());
        }
    }

    public void send(Event event, EventActionListener actionListener) {
        DataSender dataSender = new DataSender(context);
        dataSender.setEvent(event);
        dataSender.setActionListener(actionListener);
        dataSender.execute();
    }
}
