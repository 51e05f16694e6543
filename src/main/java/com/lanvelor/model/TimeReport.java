package com.lanvelor.model;

/**
 * Posted on the EventBus five minutes into a playback: the detail screen counts the play.
 */
public class TimeReport {
}
