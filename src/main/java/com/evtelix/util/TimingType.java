package com.evtelix.util;

/**
 * Timing variables for AnalyticsTracker.trackTiming, sent with the app version appended.
 */
public enum TimingType {

    RESPONSE_TIME,

    LOAD_TIME
}
