package com.lanvelor.model;

/**
 * The P2P engine's state of a channel: its download rate in kbit/s.
 */
public class ForceTVChannelInfo {
    private String download_flowkbps;

    public String getDownload_flowkbps() {
        return download_flowkbps;
    }

    public void setDownload_flowkbps(String download_flowkbps) {
        this.download_flowkbps = download_flowkbps;
    }
}
