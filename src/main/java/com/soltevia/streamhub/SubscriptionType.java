/*
 * Selects whether SubscriptionRequest prefixes its messages with subscribe or unsubscribe.
 */
package com.soltevia.streamhub;

public enum  SubscriptionType {
    SUBSCRIBE,
    UN_SUBSCRIBE
}
