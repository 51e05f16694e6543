/*
 * A mutable row filled through setters, with no checks. startTime and endTime are longs, while
 * duration and subscribeTime are strings kept for display. This class keeps neither duration nor
 * state in step with the times.
 */
package com.lanvelor.model;

/**
 * A row of the EPG programme list. state: -2 past, -1 past with catch-up, 0 on air, 1 bookable,
 * 2 booked.
 */
public class EpgDetailItem {
    private String title;
    private String desc;
    /**
     * The channel the programme belongs to.
     */
    private LiveChannelInfo channelInfo;
    private long startTime;
    private long endTime;
    private String duration;
    private String subscribeTime;
    /**
     * A new row starts as 1, bookable, until the caller sets the state that fits its times.
     */
    private int state = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public LiveChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(LiveChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
