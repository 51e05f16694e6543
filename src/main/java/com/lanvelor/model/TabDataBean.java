package com.lanvelor.model;

/**
 * A tab of the VOD home: its name and the category (cpid) its page lists.
 */
public class TabDataBean {
    private String name;
    private int cpId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }
}
