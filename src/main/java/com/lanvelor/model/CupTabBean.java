package com.lanvelor.model;

/**
 * One tab of the World Cup home.
 */
public class CupTabBean {
    private String title;

    public CupTabBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
