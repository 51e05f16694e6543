package com.lanvelor.model;

/**
 * A programme of an EPG day. time is "HH:mm:ss--HH:mm:ss"; startTime and endTime are instants in
 * milliseconds, or 0 when only the text gives the times.
 */
public class EpgItem {
    private String title;
    private String desc;
    private String time;
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
