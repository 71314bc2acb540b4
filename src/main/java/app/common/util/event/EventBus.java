/*
 * Keeps one listener list per event id in a shared map guarded by the map's own monitor. register
 * and unregister edit that map. post dispatches at once on the main thread or queues dispatch on a
 * main-looper Handler that is created on first use. dispatch copies the list under the lock and
 * calls the listeners outside it, in registration order.
 */
package app.common.util.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus. Listeners register per event id (an R.id value); a post reaches every
 * listener of that id on the main thread, directly when posted there, otherwise through a
 * main-Looper Handler.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    /**
     * An id has an entry only while it has listeners; unregister drops lists that become empty.
     */
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private Handler mainHandler;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener, int eventId) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventId);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(eventId, list);
            }
            // Registering the same listener twice for one id is ignored, so it is called once per
            // post.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregister(EventListener listener, int eventId) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventId);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(eventId);
                }
            }
        }
    }

    /**
     * args arrive as given; a post with no extra arguments delivers an empty array, and a post
     * from another thread is delivered only when the main looper runs the task.
     */
    public void post(final int eventId, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventId, args);
            return;
        }
        // Creating the handler under the bus's lock keeps two background posters from building
        // separate handlers.
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(eventId, args);
            }
        });
    }

    private void dispatch(int eventId, Object... args) {
        // A snapshot, so a listener may unregister itself while being called.
        List<EventListener> snapshot;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventId);
            if (list == null) {
                return;
            }
            snapshot = new ArrayList<>(list);
        }
        for (EventListener listener : snapshot) {
            listener.onEvent(eventId, args);
        }
    }

    public interface EventListener {
        void onEvent(int eventId, Object... args);
    }
}
