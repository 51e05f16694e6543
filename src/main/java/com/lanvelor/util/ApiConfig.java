package com.lanvelor.util;

/**
 * Where the backend is. The base URL comes from the setting "lanvelor.api"
 * (a system property), which points at this machine by default.
 */
public class ApiConfig {

    public static String baseUrl() {
        String url = System.getProperty("lanvelor.api", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** Where the player posts a viewer's problem report (a path under the base URL). */
    public static String feedbackUrl = "api/v1/feedback";
}
