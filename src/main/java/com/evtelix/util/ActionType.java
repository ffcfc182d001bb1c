/*
 * Event actions for AnalyticsTracker.trackEvent, sent with the app version appended.
 */
package com.evtelix.util;

public enum ActionType {

    CLICK,

    CHECKBOX_ON,

    CHECKBOX_OFF,

    SUCCESS,

    FAILED,

    SCROLL_MORE,

    ADD
}
