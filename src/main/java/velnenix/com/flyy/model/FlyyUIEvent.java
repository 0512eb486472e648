/*
 * Builds an immutable screen event and passes it to the host app's static listener. The shorter
 * constructors chain into the three-argument one.
 */
package velnenix.com.flyy.model;

import velnenix.com.flyy.Flyy;

/**
 * A screen event (e.g. "poll_screen_visited") handed to the host app's Flyy.flyyUIEventListener.
 */
public class FlyyUIEvent {
    private final int id;
    private final String title;
    private final String event;

    /**
     * With this constructor, id is 0 and title is null.
     */
    public FlyyUIEvent(String event) {
        this(0, null, event);
    }

    public FlyyUIEvent(int id, String event) {
        this(id, null, event);
    }

    public FlyyUIEvent(int id, String title, String event) {
        this.id = id;
        this.title = title;
        this.event = event;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEvent() {
        return event;
    }

    /**
     * If no listener is registered, the event is dropped silently and nothing is queued.
     */
    public void sendCallback() {
        if (Flyy.flyyUIEventListener != null)
            Flyy.flyyUIEventListener.onFlyyUIEvent(this);
    }
}
