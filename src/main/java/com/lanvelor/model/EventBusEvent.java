package com.lanvelor.model;

/**
 * A message between the screens on the default EventBus: an action name and what it acts on.
 */
public class EventBusEvent {
    private final String action;
    private final Object data;

    public EventBusEvent(String action) {
        this(action, null);
    }

    public EventBusEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
