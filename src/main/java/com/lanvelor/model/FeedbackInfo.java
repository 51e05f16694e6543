package com.lanvelor.model;

/**
 * The problem chosen in the report dialog, posted on the EventBus: its number (1 and up) and text.
 */
public class FeedbackInfo {
    private final int id;
    private final String text;

    public FeedbackInfo(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
