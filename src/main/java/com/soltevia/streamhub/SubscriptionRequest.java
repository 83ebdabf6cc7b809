/*
 * Holds a set of topics with a subscribe or unsubscribe action, and turns them into StreamHub text
 * messages that each carry at most 50 comma-joined topics.
 */
package com.soltevia.streamhub;

import com.soltevia.utils.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SubscriptionRequest {
    private static final int topicsPerMessage = 50;
    List<String> topics;
    SubscriptionType subscriptionType;

    public SubscriptionRequest(String topic, SubscriptionType subscriptionType) {
        this.topics = Collections.singletonList(topic);
        this.subscriptionType = subscriptionType;
    }

    public SubscriptionRequest(List<String> topics, SubscriptionType subscriptionType) {
        // The caller's list is kept by reference, not copied, and getMessages reads it later.
        this.topics = topics;
        this.subscriptionType = subscriptionType;
    }


    public List<String> getMessages() {

        List<String> messages = new LinkedList<>();
        String messageHeader = (subscriptionType.equals(SubscriptionType.UN_SUBSCRIBE) ? "unsubscribe" : "subscribe") + "=";
        // Splits the topics into chunks of 50: 120 topics give three messages with 50, 50 and 20
        // topics, each prefixed by subscribe= or unsubscribe=. An empty list gives no messages.
        for (int from = 0; from < topics.size(); from += topicsPerMessage) {
            int to = Math.min((from + topicsPerMessage), topics.size());
            List<String> processing = topics.subList(from, to);
            String topicsAsOneString = StringUtils.join(processing, ",");
            messages.add(messageHeader + topicsAsOneString);
        }

        return messages;
    }
}
