package com.lanvelor.util;

import java.text.DateFormatSymbols;

/**
 * Where the backend is. The base URL comes from the setting "lanvelor.api"
 * (a system property), which points at this machine by default.
 */
public class ApiConfig {
    /** The kind of device the app runs on; 17 is the TV box, which plays VOD in VodPlayerActivity. */
    public static int deviceType = 17;

    public static String baseUrl() {
        String url = System.getProperty("lanvelor.api", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The EPG files, <alias>/<yyyyMMdd>.json, and those of the classify that has its own. */
    public static String epgUrl = baseUrl() + "epg/";
    public static String epgUrlAlt = baseUrl() + "epg2/";

    /**
     * The hosts the version check tries in turn: the setting "lanvelor.apiHosts" (base URLs,
     * comma-separated), else the base URL.
     */
    public static String[] apiHosts = System.getProperty("lanvelor.apiHosts", baseUrl()).split(",");

    /** Host, encrypted signed parameters, app id, version name, version code, device id. */
    public static String appVersionUrl = "%sapi/v1/app/version?params=%s&appid=%s&version=%s&vcode=%s&device=%s";

    /** The month's name (1 to 12) in the default locale. */
    public static String monthName(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /** Category ids with a meaning of their own in the EPG's classify column. */
    public static class CateId {
        public static final int searchId = -1;
        public static final int favoriteId = -2;
        public static final int defaultId = 0;
        public static final int recommendId = -3;
        public static final int hiddenPanelId = -4;
    }

    /** Where the player posts a viewer's problem report (a path under the base URL). */
    public static String feedbackUrl = "api/v1/feedback";
}
