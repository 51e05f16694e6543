package com.lanvelor.util;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveCateInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The categories the live data locks (lock: 1), by id; the EPG leaves them out.
 */
public class LockClassifyUtil {
    public static Map<Integer, LiveCateInfo> lockClassifyMap;

    public static void init() {
        Map<Integer, LiveCateInfo> map = new HashMap<>();
        for (LiveCateInfo info : MyApplication.liveCategories) {
            if (info.isLocked()) {
                map.put(info.getCateid(), info);
            }
        }
        lockClassifyMap = map;
    }
}
