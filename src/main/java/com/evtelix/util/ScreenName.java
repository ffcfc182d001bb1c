package com.evtelix.util;

/**
 * Names whose toString AnalyticsTracker sets as the Tracker screen name for each hit.
 */
public enum ScreenName {

    TOP_TODAY,

    TOP_WEEK,

    TOP_MONTH,

    TOP_OF_TOP,

    UNKNOWN_NEWS_LIST,

    SUBSCRIPTIONS,

    FAVORITES,

    READ_LATER,

    ARTICLE_VIEW,

    SECURITY_UTILS,

    REQUEST_FETCHER,

    ASYNC_IMAGE_RESOLVER
}
