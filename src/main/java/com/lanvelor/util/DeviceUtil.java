package com.lanvelor.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network identity.
 */
public class DeviceUtil {

    /** The MAC address of the first interface that has one, as "AA:BB:..", or "" when none does. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder text = new StringBuilder();
                for (byte b : mac) text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
                return text.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
