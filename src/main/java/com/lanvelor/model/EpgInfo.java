package com.lanvelor.model;

import java.util.List;

/**
 * One channel's programme guide for one day, as the EPG file <alias>/<yyyyMMdd>.json gives it.
 */
public class EpgInfo {
    private List<EpgItem> epgList;

    public List<EpgItem> getEpgList() {
        return epgList;
    }
}
