package com.lanvelor.model;

/**
 * The account read from a login QR code, posted on the default EventBus.
 */
public class UserEvent {
    private final String user;
    private final String pwd;

    public UserEvent(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }

    public String getUser() {
        return user;
    }
}
