package com.soltevia.datasource.core_data;

import java.util.Map;

/*
    Payload is an interface to be implemented by
    any class that gives access to a topic and its fields
*/


public interface Payload {
    String getTopic();
    String getField(String fieldName);
    void addField(String fieldName,String value);
    Map<String, String> getFields();
}
