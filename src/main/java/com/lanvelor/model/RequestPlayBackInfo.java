package com.lanvelor.model;

/**
 * A catch-up request: the day (yyyyMMdd), the time span "HH:mm:ss--HH:mm:ss" and the playback id.
 */
public class RequestPlayBackInfo {
    private String date;
    private String time;
    private int pbid;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }
}
