/*
 * A plain holder for one reservation. It keeps the whole LiveChannelInfo rather than its id, so
 * the channel's id, alias and URLs travel with the reservation.
 */
package com.lanvelor.model;

/**
 * A programme reservation: the channel, the start ("yyyyMMdd HH:mm"), the time span, the title.
 */
public class SubscribeInfo {
    private LiveChannelInfo channelInfo;
    private String date;
    private String duration;
    private String program;
    /**
     * A text kept beside the title in program. It is set and read only through its own setter and
     * getter.
     */
    private String description;

    public LiveChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(LiveChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
