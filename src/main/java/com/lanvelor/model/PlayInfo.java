package com.lanvelor.model;

/**
 * A catch-up stream request, sent as JSON (encrypted, Base64) at the end of the channel's EPG URL:
 * who asks (package, account, version code), the channel, the start to play from and when it was
 * asked (milliseconds), and the device's time zone.
 */
public class PlayInfo {
    private String pkgName;
    private String mac;
    private int vcode;
    private String channelId;
    private String timeZone;
    private long startTime;
    private long reqTime;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }
}
