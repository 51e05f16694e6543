package com.lanvelor.model;

/**
 * Posted on the default EventBus when the app exits.
 */
public class FinishEvent {
}
