package com.lanvelor.model;

/**
 * A live channel: its id, display name, EPG alias, category and stream URL.
 */
public class LiveChannelInfo {
    private String id;
    private String dname;
    private String alias;
    private int classifyId;
    private String seq;
    private int pbid;
    private String url;

    public String getId() {
        return id;
    }

    public String getDname() {
        return dname;
    }

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getSeq() {
        return seq;
    }

    public int getPbid() {
        return pbid;
    }

    public String getUrl() {
        return url;
    }
}
