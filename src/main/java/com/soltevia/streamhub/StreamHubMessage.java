/*
 * Read-only Payload built from one StreamHub JSON text frame; the topic field is required, and
 * every top-level field is kept as a string in a map.
 */
package com.soltevia.streamhub;

import com.soltevia.datasource.core_data.Payload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamHubMessage implements Payload {

    private static final String TOPIC = "topic";
    private final JSONObject json;
    private final Map<String, String> allFields;
    private final String topic;


    public StreamHubMessage(String message) throws JSONException {
        json = new JSONObject(message);
        topic = json.getString(TOPIC);
        allFields = new HashMap<>();
        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String field = iterator.next();
            try {
                // If getString rejects a value, construction stops with an unchecked
                // RuntimeException instead of dropping that field.
                allFields.put(field, json.getString(field));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }


    @Override
    public String getField(String fieldName) {
        return allFields.get(fieldName);
    }

    @Override
    public Map<String, String> getFields() {
        // Returns the internal map itself, so any change a caller makes shows up in later getField
        // calls.
        return allFields;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public void addField(String header, String data) {
        throw new UnsupportedOperationException();
    }
}
