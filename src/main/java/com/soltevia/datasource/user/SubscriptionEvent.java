/*
 * Carries no data: posting it as a sticky EventBus event only signals that subscriptions were
 * refreshed.
 */
package com.soltevia.datasource.user;

public class SubscriptionEvent {
    public SubscriptionEvent() {
    }
}
