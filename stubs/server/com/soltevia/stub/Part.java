package com.soltevia.stub;

/**
 * One part's endpoints. A part registers its HTTP routes (StubServer.route) and its streamer
 * topics (StubServer.hub().provider) when the server starts.
 */
public interface Part {

    void register(StubServer server);
}
