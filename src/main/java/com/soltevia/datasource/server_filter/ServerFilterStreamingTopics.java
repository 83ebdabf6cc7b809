package com.soltevia.datasource.server_filter;

import java.io.Serializable;

/**
 * One topic of a server filter: the panel title and the streamer topic its results arrive on.
 */
public class ServerFilterStreamingTopics implements Serializable {
    private String title;
    private String topic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
