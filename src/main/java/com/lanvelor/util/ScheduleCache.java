package com.lanvelor.util;

import com.lanvelor.model.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The World Cup schedule as last loaded; the match detail updates today's entries in it.
 */
public class ScheduleCache {
    public static List<ScheduleBean> scheduleList = new ArrayList<>();
}
