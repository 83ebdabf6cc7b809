/*
 * Holds a streaming server's host, port and domain name, read from one JSON object and kept as
 * final strings.
 */
package com.soltevia.datasource.core_data;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamerAddress {

    public final String streamingServerIp;
    public final String streamingPort;
    public final String domainName;

    /**
     * A missing "Host", "Port" or "domain_name" key makes getString throw JSONException, so no
     * partly filled object is built; a numeric Port is coerced to its string form.
     */
    public StreamerAddress(JSONObject jsonObject) throws JSONException {

        streamingServerIp = jsonObject.getString("Host");
        streamingPort = jsonObject.getString("Port");
        domainName = jsonObject.getString("domain_name");

    }
}
