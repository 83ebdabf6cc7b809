package com.soltevia.datasource.core_data;

public interface MyUpdateListener {
    /**
     * Receives the raw text of one streamer message.
     */
    void onUpdate(String message);
}
