package com.lanvelor.util;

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
}
