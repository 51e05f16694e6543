package com.lanvelor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app keeps for the running session only; cleared when the home closes or the app exits.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Map<String, Object> values = new HashMap<>();

    public static SessionManager getInstance() {
        return instance;
    }

    public void clear() {
        values.clear();
    }
}
