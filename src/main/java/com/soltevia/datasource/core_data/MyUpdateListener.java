package com.soltevia.datasource.core_data;

public interface MyUpdateListener {
    /**
     * Receives the topic whose update triggered the call.
     */
    void onUpdate(String topic);
}
